/*
 * Holds typed, final references to the views of the activity_submit_pod layout, and offers static
 * factories that either inflate that layout or bind a view tree already inflated from it. The
 * abstract class stores only what its constructor receives. ActivitySubmitPodBindingImpl finds the
 * views in the hierarchy and passes them up. Every inflate overload ends in
 * ViewDataBinding.inflateInternal, and both bind overloads end in ViewDataBinding.bind, each with
 * R.layout.activity_submit_pod. Callers then reach widgets through fields such as
 * btnPODPaperVerify instead of calling findViewById.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

public abstract class ActivitySubmitPodBinding extends ViewDataBinding {
  /**
   * Each view field is final and NonNull and is set once by the constructor, so a binding keeps
   * the same widget objects for its whole life. A new inflate call yields a new binding with a new
   * set of widgets.
   */
  @NonNull
  public final View addressCopiedLayout;

  @NonNull
  public final ImageButton btnPODPaperBack;

  @NonNull
  public final Button btnPODPaperVerify;

  @NonNull
  public final LinearLayout buttonVerifyLayout;

  @NonNull
  public final LinearLayout contactCSLayout;

  @NonNull
  public final CardView courierContainer;

  @NonNull
  public final EditText edtPODPaperTrackingNumber;

  @NonNull
  public final Flow flowAddress;

  @NonNull
  public final Flow flowDocumentInfo;

  @NonNull
  public final Flow flowName;

  @NonNull
  public final LinearLayout flowNote;

  @NonNull
  public final Flow flowPhone;

  @NonNull
  public final ImageView ivCopyAddress;

  @NonNull
  public final ImageView ivCopyName;

  @NonNull
  public final ImageView ivCopyNote;

  @NonNull
  public final ImageView ivCopyPhone;

  @NonNull
  public final ImageView ivDocumentInfo;

  @NonNull
  public final ImageView ivSpinner;

  /**
   * ActivitySubmitPodBindingImpl fills this one from a binding tag rather than from its id table,
   * and clears that tag after construction.
   */
  @NonNull
  public final ConstraintLayout lnPODPaperAddressView;

  @NonNull
  public final View nameCopiedLayout;

  @NonNull
  public final View noteCopiedLayout;

  @NonNull
  public final View phoneCopiedLayout;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final RecyclerView rcvCourier;

  @NonNull
  public final RecyclerView rcvPODPaperPictures;

  @NonNull
  public final RelativeLayout rlSpinner;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView step4Label;

  @NonNull
  public final TextView tvContactCS;

  @NonNull
  public final TextView tvDocumentInfo;

  @NonNull
  public final TextView tvLabelStep2;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvPODPaperAddressContent;

  @NonNull
  public final TextView tvPODPaperHeader;

  @NonNull
  public final TextView tvPODPaperStep1Info;

  @NonNull
  public final TextView tvPODPaperStep1Info1;

  @NonNull
  public final TextView tvPODPaperStep1Info2;

  @NonNull
  public final TextView tvPODPaperStep1Info3;

  @NonNull
  public final TextView tvPODPaperStep2Info;

  @NonNull
  public final TextView tvPODPaperStep3Info;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSelectedCourier;

  @NonNull
  public final ProgressBar verifyProgressBar;

  /**
   * _localFieldCount is the number of observable fields that ViewDataBinding tracks, and
   * ActivitySubmitPodBindingImpl passes 0. Arguments are matched to fields by position only, and
   * many share a type, such as the TextViews and ImageViews. Swapping two arguments of the same
   * type still compiles but wires the wrong widget to the field.
   */
  protected ActivitySubmitPodBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View addressCopiedLayout, ImageButton btnPODPaperBack, Button btnPODPaperVerify,
      LinearLayout buttonVerifyLayout, LinearLayout contactCSLayout, CardView courierContainer,
      EditText edtPODPaperTrackingNumber, Flow flowAddress, Flow flowDocumentInfo, Flow flowName,
      LinearLayout flowNote, Flow flowPhone, ImageView ivCopyAddress, ImageView ivCopyName,
      ImageView ivCopyNote, ImageView ivCopyPhone, ImageView ivDocumentInfo, ImageView ivSpinner,
      ConstraintLayout lnPODPaperAddressView, View nameCopiedLayout, View noteCopiedLayout,
      View phoneCopiedLayout, LinearLayout progressLayout, RecyclerView rcvCourier,
      RecyclerView rcvPODPaperPictures, RelativeLayout rlSpinner, View statusBar, TextView step4Label,
      TextView tvContactCS, TextView tvDocumentInfo, TextView tvLabelStep2, TextView tvName,
      TextView tvNote, TextView tvPODPaperAddressContent, TextView tvPODPaperHeader,
      TextView tvPODPaperStep1Info, TextView tvPODPaperStep1Info1, TextView tvPODPaperStep1Info2,
      TextView tvPODPaperStep1Info3, TextView tvPODPaperStep2Info, TextView tvPODPaperStep3Info,
      TextView tvPhone, TextView tvSelectedCourier, ProgressBar verifyProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressCopiedLayout = addressCopiedLayout;
    this.btnPODPaperBack = btnPODPaperBack;
    this.btnPODPaperVerify = btnPODPaperVerify;
    this.buttonVerifyLayout = buttonVerifyLayout;
    this.contactCSLayout = contactCSLayout;
    this.courierContainer = courierContainer;
    this.edtPODPaperTrackingNumber = edtPODPaperTrackingNumber;
    this.flowAddress = flowAddress;
    this.flowDocumentInfo = flowDocumentInfo;
    this.flowName = flowName;
    this.flowNote = flowNote;
    this.flowPhone = flowPhone;
    this.ivCopyAddress = ivCopyAddress;
    this.ivCopyName = ivCopyName;
    this.ivCopyNote = ivCopyNote;
    this.ivCopyPhone = ivCopyPhone;
    this.ivDocumentInfo = ivDocumentInfo;
    this.ivSpinner = ivSpinner;
    this.lnPODPaperAddressView = lnPODPaperAddressView;
    this.nameCopiedLayout = nameCopiedLayout;
    this.noteCopiedLayout = noteCopiedLayout;
    this.phoneCopiedLayout = phoneCopiedLayout;
    this.progressLayout = progressLayout;
    this.rcvCourier = rcvCourier;
    this.rcvPODPaperPictures = rcvPODPaperPictures;
    this.rlSpinner = rlSpinner;
    this.statusBar = statusBar;
    this.step4Label = step4Label;
    this.tvContactCS = tvContactCS;
    this.tvDocumentInfo = tvDocumentInfo;
    this.tvLabelStep2 = tvLabelStep2;
    this.tvName = tvName;
    this.tvNote = tvNote;
    this.tvPODPaperAddressContent = tvPODPaperAddressContent;
    this.tvPODPaperHeader = tvPODPaperHeader;
    this.tvPODPaperStep1Info = tvPODPaperStep1Info;
    this.tvPODPaperStep1Info1 = tvPODPaperStep1Info1;
    this.tvPODPaperStep1Info2 = tvPODPaperStep1Info2;
    this.tvPODPaperStep1Info3 = tvPODPaperStep1Info3;
    this.tvPODPaperStep2Info = tvPODPaperStep2Info;
    this.tvPODPaperStep3Info = tvPODPaperStep3Info;
    this.tvPhone = tvPhone;
    this.tvSelectedCourier = tvSelectedCourier;
    this.verifyProgressBar = verifyProgressBar;
  }

  /**
   * Uses DataBindingUtil's default component. When root is given, it supplies layout params for
   * the inflated root view. If attachToRoot is true, the view is also added to root, as
   * LayoutInflater does.
   */
  @NonNull
  public static ActivitySubmitPodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.activity_submit_pod through DataBindingUtil and returns the
   * binding built for it, typed by the type argument. bindingComponent may be null.
   */
  @Deprecated
  @NonNull
  public static ActivitySubmitPodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivitySubmitPodBinding>inflateInternal(inflater, R.layout.activity_submit_pod, root, attachToRoot, bindingComponent);
  }

  /**
   * No parent is given, so the inflated root gets no layout params from a container and is not
   * attached anywhere. The caller places getRoot() itself.
   */
  @NonNull
  public static ActivitySubmitPodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySubmitPodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivitySubmitPodBinding>inflateInternal(inflater, R.layout.activity_submit_pod, null, false, bindingComponent);
  }

  /**
   * For a view tree already inflated from activity_submit_pod; view should be that layout's root.
   */
  @NonNull
  public static ActivitySubmitPodBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySubmitPodBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // ViewDataBinding.bind returns the base type, so the cast narrows it. The layout id tells the
    // data-binding library which binding to build for view.
    return (ActivitySubmitPodBinding)bind(bindingComponent, view, R.layout.activity_submit_pod);
  }
}
