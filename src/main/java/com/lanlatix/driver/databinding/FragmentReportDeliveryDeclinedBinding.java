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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;
import com.lanlatix.driver.delivery_declined.ReportDeliveryDeclinedViewModel;
import com.lanlatix.driver.report_location_error.AddPhotoAdapter;

/**
 * Typed view references for the fragment_report_delivery_declined layout, where the driver
 * reports why a delivery was declined, with its adapter and ReportDeliveryDeclinedViewModel
 * variables. Variables: adapter, viewModel.
 */
public abstract class FragmentReportDeliveryDeclinedBinding extends ViewDataBinding {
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

  @Bindable
  protected AddPhotoAdapter mAdapter;

  @Bindable
  protected ReportDeliveryDeclinedViewModel mViewModel;

  protected FragmentReportDeliveryDeclinedBinding(Object _bindingComponent, View _root,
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

  public abstract void setAdapter(@Nullable AddPhotoAdapter adapter);

  @Nullable
  public AddPhotoAdapter getAdapter() {
    return mAdapter;
  }

  public abstract void setViewModel(@Nullable ReportDeliveryDeclinedViewModel viewModel);

  @Nullable
  public ReportDeliveryDeclinedViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentReportDeliveryDeclinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportDeliveryDeclinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentReportDeliveryDeclinedBinding>inflateInternal(inflater, R.layout.fragment_report_delivery_declined, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReportDeliveryDeclinedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportDeliveryDeclinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentReportDeliveryDeclinedBinding>inflateInternal(inflater, R.layout.fragment_report_delivery_declined, null, false, component);
  }

  public static FragmentReportDeliveryDeclinedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReportDeliveryDeclinedBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentReportDeliveryDeclinedBinding)bind(component, view, R.layout.fragment_report_delivery_declined);
  }
}
