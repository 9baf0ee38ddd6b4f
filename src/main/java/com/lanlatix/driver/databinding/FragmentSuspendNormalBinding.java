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
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_normal.SuspendNormalViewModel;

/**
 * Typed view references for the fragment_suspend_normal layout, shown while the driver is
 * suspended. Variables: viewModel.
 */
public abstract class FragmentSuspendNormalBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvRemindDriver;

  @Bindable
  protected SuspendNormalViewModel mViewModel;

  protected FragmentSuspendNormalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvRemindDriver) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRemindDriver = tvRemindDriver;
  }

  public abstract void setViewModel(@Nullable SuspendNormalViewModel viewModel);

  @Nullable
  public SuspendNormalViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSuspendNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendNormalBinding>inflateInternal(inflater, R.layout.fragment_suspend_normal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSuspendNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendNormalBinding>inflateInternal(inflater, R.layout.fragment_suspend_normal, null, false, component);
  }

  public static FragmentSuspendNormalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuspendNormalBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSuspendNormalBinding)bind(component, view, R.layout.fragment_suspend_normal);
  }
}
