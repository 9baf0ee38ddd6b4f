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
 * Binding for R.layout.item_reimbursement_input_header, the header of a group of reimbursement
 * inputs: its title and fee.
 */
public abstract class ItemReimbursementInputHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvReimbursementHeaderFee;

  @NonNull
  public final TextView tvReimbursementHeaderTitle;

  protected ItemReimbursementInputHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvReimbursementHeaderFee,
      TextView tvReimbursementHeaderTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvReimbursementHeaderFee = tvReimbursementHeaderFee;
    this.tvReimbursementHeaderTitle = tvReimbursementHeaderTitle;
  }

  @NonNull
  public static ItemReimbursementInputHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReimbursementInputHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemReimbursementInputHeaderBinding>inflateInternal(inflater, R.layout.item_reimbursement_input_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemReimbursementInputHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemReimbursementInputHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemReimbursementInputHeaderBinding>inflateInternal(inflater, R.layout.item_reimbursement_input_header, null, false, component);
  }

  public static ItemReimbursementInputHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemReimbursementInputHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemReimbursementInputHeaderBinding)bind(component, view, R.layout.item_reimbursement_input_header);
  }
}
