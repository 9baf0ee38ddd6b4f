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
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerViewModel;

/**
 * Typed view references for the fragment_suspend_timer layout, which counts down the remaining
 * suspension time. Variables: viewModel.
 */
public abstract class FragmentSuspendTimerBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvRemindDriver;

  @Bindable
  protected SuspendTimerViewModel mViewModel;

  protected FragmentSuspendTimerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvRemindDriver) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRemindDriver = tvRemindDriver;
  }

  public abstract void setViewModel(@Nullable SuspendTimerViewModel viewModel);

  @Nullable
  public SuspendTimerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSuspendTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendTimerBinding>inflateInternal(inflater, R.layout.fragment_suspend_timer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSuspendTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendTimerBinding>inflateInternal(inflater, R.layout.fragment_suspend_timer, null, false, component);
  }

  public static FragmentSuspendTimerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuspendTimerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSuspendTimerBinding)bind(component, view, R.layout.fragment_suspend_timer);
  }
}
