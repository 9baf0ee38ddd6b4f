/*
 * Holds typed references to the views of the fragment_report_location_error layout, plus two
 * bindable variables that the layout reads: an AddPhotoAdapter and a ReportLocationViewModel.
 * Instances come from the static inflate and bind factories. Each factory hands this layout's id
 * to ViewDataBinding and casts the object it returns to this type. The subclass fills the view
 * fields through the protected constructor and implements the two setters. Each setter stores its
 * value in the protected field that the getters return.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;
import com.lanlatix.driver.report_location_error.AddPhotoAdapter;
import com.lanlatix.driver.report_location_error.ReportLocationViewModel;

/**
 * Every view field is final and non-null and is assigned once in the constructor, so a binding
 * keeps pointing at the views of the layout instance it was built from.
 */
public abstract class FragmentReportLocationErrorBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView attachmentRv;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final View divBelowLocationName;

  @NonNull
  public final TextView driverReasonTv;

  @NonNull
  public final FrameLayout hiddenView;

  @NonNull
  public final ScrollView inputDataView;

  @NonNull
  public final LinearLayout locationNameLayout;

  @NonNull
  public final ConstraintLayout navView;

  @NonNull
  public final TextView positionTv;

  @NonNull
  public final FrameLayout progressView;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final EditText reasonDescriptionEdt;

  @NonNull
  public final View statusBar;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView warningTv;

  /**
   * Written by setAdapter in the implementation; getAdapter returns whatever was last set,
   * including null.
   */
  @Bindable
  protected AddPhotoAdapter mAdapter;

  @Bindable
  protected ReportLocationViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the base class tracks for change callbacks;
   * the implementation passes 7, one per LiveData the layout observes.
   */
  protected FragmentReportLocationErrorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView attachmentRv, ImageButton backBtn,
      View divBelowLocationName, TextView driverReasonTv, FrameLayout hiddenView,
      ScrollView inputDataView, LinearLayout locationNameLayout, ConstraintLayout navView,
      TextView positionTv, FrameLayout progressView, RadioGroup radioGroup,
      EditText reasonDescriptionEdt, View statusBar, Button submitBtn, TextView warningTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachmentRv = attachmentRv;
    this.backBtn = backBtn;
    this.divBelowLocationName = divBelowLocationName;
    this.driverReasonTv = driverReasonTv;
    this.hiddenView = hiddenView;
    this.inputDataView = inputDataView;
    this.locationNameLayout = locationNameLayout;
    this.navView = navView;
    this.positionTv = positionTv;
    this.progressView = progressView;
    this.radioGroup = radioGroup;
    this.reasonDescriptionEdt = reasonDescriptionEdt;
    this.statusBar = statusBar;
    this.submitBtn = submitBtn;
    this.warningTv = warningTv;
  }

  /**
   * Implementations store the adapter and mark the binding dirty; the RecyclerView is updated on
   * the next binding pass, not inside this call.
   */
  public abstract void setAdapter(@Nullable AddPhotoAdapter adapter);

  @Nullable
  public AddPhotoAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setViewModel(@Nullable ReportLocationViewModel viewModel);

  @Nullable
  public ReportLocationViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentReportLocationErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component and goes through the two-argument overload, which
    // inflates with no parent and without attaching.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportLocationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root detached, so no container
    // layout params are applied to it.
    return (FragmentReportLocationErrorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_report_location_error, null, false, component);
  }

  @NonNull
  public static FragmentReportLocationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportLocationErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // By LayoutInflater rules, a non-null root with attachToRoot false supplies layout params but
    // leaves the view unattached, while attachToRoot true adds it to root immediately.
    return (FragmentReportLocationErrorBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_report_location_error, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReportLocationErrorBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportLocationErrorBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from fragment_report_location_error instead of inflating a new
    // one.
    return (FragmentReportLocationErrorBinding)bind(component, view, R.layout.fragment_report_location_error);
  }
}
