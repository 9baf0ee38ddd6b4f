package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_reimbursement_timeout_dialog layout, which offers
 * reimbursement before the booking is finished. It declares no variables.
 */
public abstract class FragmentReimbursementTimeoutDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  protected FragmentReimbursementTimeoutDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnNegative, TextView btnPositive, TextView tvMessage,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentReimbursementTimeoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReimbursementTimeoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentReimbursementTimeoutDialogBinding>inflateInternal(inflater, R.layout.fragment_reimbursement_timeout_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReimbursementTimeoutDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReimbursementTimeoutDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentReimbursementTimeoutDialogBinding>inflateInternal(inflater, R.layout.fragment_reimbursement_timeout_dialog, null, false, component);
  }

  public static FragmentReimbursementTimeoutDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReimbursementTimeoutDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentReimbursementTimeoutDialogBinding)bind(component, view, R.layout.fragment_reimbursement_timeout_dialog);
  }
}
