package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_inactivity.SuspendInactivityViewModel;

/**
 * Binding for R.layout.suspend_inactivity_fragment, the screen shown while the driver is suspended
 * for inactivity. Like the other suspension screens it carries its view model.
 */
public abstract class SuspendInactivityFragmentBinding extends ViewDataBinding {
  @Bindable
  protected SuspendInactivityViewModel mViewModel;

  protected SuspendInactivityFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable SuspendInactivityViewModel viewModel);

  @Nullable
  public SuspendInactivityViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SuspendInactivityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SuspendInactivityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SuspendInactivityFragmentBinding>inflateInternal(inflater, R.layout.suspend_inactivity_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SuspendInactivityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SuspendInactivityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SuspendInactivityFragmentBinding>inflateInternal(inflater, R.layout.suspend_inactivity_fragment, null, false, component);
  }

  public static SuspendInactivityFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SuspendInactivityFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (SuspendInactivityFragmentBinding)bind(component, view, R.layout.suspend_inactivity_fragment);
  }
}
