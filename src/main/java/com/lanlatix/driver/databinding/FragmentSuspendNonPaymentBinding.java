package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_non_payment.SuspendNonPaymentViewModel;

/**
 * Typed view references for the fragment_suspend_non_payment layout, shown while the driver is
 * suspended for an unpaid balance. Variables: viewModel.
 */
public abstract class FragmentSuspendNonPaymentBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvRemindDriver;

  @Bindable
  protected SuspendNonPaymentViewModel mViewModel;

  protected FragmentSuspendNonPaymentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvRemindDriver) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRemindDriver = tvRemindDriver;
  }

  public abstract void setViewModel(@Nullable SuspendNonPaymentViewModel viewModel);

  @Nullable
  public SuspendNonPaymentViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSuspendNonPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendNonPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendNonPaymentBinding>inflateInternal(inflater, R.layout.fragment_suspend_non_payment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSuspendNonPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendNonPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendNonPaymentBinding>inflateInternal(inflater, R.layout.fragment_suspend_non_payment, null, false, component);
  }

  public static FragmentSuspendNonPaymentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuspendNonPaymentBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSuspendNonPaymentBinding)bind(component, view, R.layout.fragment_suspend_non_payment);
  }
}
