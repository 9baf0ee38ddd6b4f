package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_bottom_button_dialog layout, the bottom sheet of
 * booking-location actions. It declares no variables.
 */
public abstract class FragmentBottomButtonDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button bookingDetailsBtn;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final TextView iconLocation;

  @NonNull
  public final TextView positionTv;

  @NonNull
  public final Button reUploadSignatureBtn;

  @NonNull
  public final Button reportBtn;

  @NonNull
  public final TextView warningTv;

  protected FragmentBottomButtonDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button bookingDetailsBtn, Button cancelBtn, TextView iconLocation,
      TextView positionTv, Button reUploadSignatureBtn, Button reportBtn, TextView warningTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookingDetailsBtn = bookingDetailsBtn;
    this.cancelBtn = cancelBtn;
    this.iconLocation = iconLocation;
    this.positionTv = positionTv;
    this.reUploadSignatureBtn = reUploadSignatureBtn;
    this.reportBtn = reportBtn;
    this.warningTv = warningTv;
  }

  @NonNull
  public static FragmentBottomButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBottomButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBottomButtonDialogBinding>inflateInternal(inflater, R.layout.fragment_bottom_button_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBottomButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBottomButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBottomButtonDialogBinding>inflateInternal(inflater, R.layout.fragment_bottom_button_dialog, null, false, component);
  }

  public static FragmentBottomButtonDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBottomButtonDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBottomButtonDialogBinding)bind(component, view, R.layout.fragment_bottom_button_dialog);
  }
}
