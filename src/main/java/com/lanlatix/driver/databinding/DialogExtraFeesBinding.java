package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the dialog_extra_fees layout, the reimbursement fee entry dialog. Its
 * dialog class finds these views by id. It declares no variables.
 */
public abstract class DialogExtraFeesBinding extends ViewDataBinding {
  @NonNull
  public final Button dialogExtraFeesBtnCancel;

  @NonNull
  public final Button dialogExtraFeesBtnConfirm;

  @NonNull
  public final EditText dialogExtraFeesEdtFee;

  @NonNull
  public final TextView dialogExtraFeesTvCurrency;

  @NonNull
  public final TextView dialogExtraFeesTvTitle;

  @NonNull
  public final LinearLayout dialogView;

  @NonNull
  public final LinearLayout lnReimbursementFeeContainer;

  @NonNull
  public final NestedScrollView nsvReimbursementPhotoList;

  @NonNull
  public final RecyclerView rcvReimbursementPhotoList;

  @NonNull
  public final TextView tvUploadPhotoGuide;

  protected DialogExtraFeesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button dialogExtraFeesBtnCancel, Button dialogExtraFeesBtnConfirm,
      EditText dialogExtraFeesEdtFee, TextView dialogExtraFeesTvCurrency,
      TextView dialogExtraFeesTvTitle, LinearLayout dialogView,
      LinearLayout lnReimbursementFeeContainer, NestedScrollView nsvReimbursementPhotoList,
      RecyclerView rcvReimbursementPhotoList, TextView tvUploadPhotoGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogExtraFeesBtnCancel = dialogExtraFeesBtnCancel;
    this.dialogExtraFeesBtnConfirm = dialogExtraFeesBtnConfirm;
    this.dialogExtraFeesEdtFee = dialogExtraFeesEdtFee;
    this.dialogExtraFeesTvCurrency = dialogExtraFeesTvCurrency;
    this.dialogExtraFeesTvTitle = dialogExtraFeesTvTitle;
    this.dialogView = dialogView;
    this.lnReimbursementFeeContainer = lnReimbursementFeeContainer;
    this.nsvReimbursementPhotoList = nsvReimbursementPhotoList;
    this.rcvReimbursementPhotoList = rcvReimbursementPhotoList;
    this.tvUploadPhotoGuide = tvUploadPhotoGuide;
  }

  @NonNull
  public static DialogExtraFeesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogExtraFeesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogExtraFeesBinding>inflateInternal(inflater, R.layout.dialog_extra_fees, root, attachToRoot, component);
  }

  @NonNull
  public static DialogExtraFeesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogExtraFeesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogExtraFeesBinding>inflateInternal(inflater, R.layout.dialog_extra_fees, null, false, component);
  }

  public static DialogExtraFeesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogExtraFeesBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogExtraFeesBinding)bind(component, view, R.layout.dialog_extra_fees);
  }
}
