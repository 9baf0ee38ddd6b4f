package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_custom_reimbursement layout, the list of custom
 * reimbursements and their total. It declares no variables.
 */
public abstract class FragmentCustomReimbursementBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutCashContainer;

  @NonNull
  public final RecyclerView rcvCustomReimbursement;

  @NonNull
  public final TextView tvTotalReimbursementValue;

  protected FragmentCustomReimbursementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutCashContainer, RecyclerView rcvCustomReimbursement,
      TextView tvTotalReimbursementValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutCashContainer = layoutCashContainer;
    this.rcvCustomReimbursement = rcvCustomReimbursement;
    this.tvTotalReimbursementValue = tvTotalReimbursementValue;
  }

  @NonNull
  public static FragmentCustomReimbursementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomReimbursementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomReimbursementBinding>inflateInternal(inflater, R.layout.fragment_custom_reimbursement, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomReimbursementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomReimbursementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomReimbursementBinding>inflateInternal(inflater, R.layout.fragment_custom_reimbursement, null, false, component);
  }

  public static FragmentCustomReimbursementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomReimbursementBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCustomReimbursementBinding)bind(component, view, R.layout.fragment_custom_reimbursement);
  }
}
