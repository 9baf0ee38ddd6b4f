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
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_banned_app.SuspendBannedAppViewModel;

/**
 * Typed view references for the fragment_suspend_banned_app layout, shown while the driver is
 * suspended for a banned app. Variables: viewModel.
 */
public abstract class FragmentSuspendBannedAppBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvRemindDriver;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected SuspendBannedAppViewModel mViewModel;

  protected FragmentSuspendBannedAppBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvDescription, TextView tvRemindDriver, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDescription = tvDescription;
    this.tvRemindDriver = tvRemindDriver;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable SuspendBannedAppViewModel viewModel);

  @Nullable
  public SuspendBannedAppViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSuspendBannedAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendBannedAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendBannedAppBinding>inflateInternal(inflater, R.layout.fragment_suspend_banned_app, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSuspendBannedAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendBannedAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendBannedAppBinding>inflateInternal(inflater, R.layout.fragment_suspend_banned_app, null, false, component);
  }

  public static FragmentSuspendBannedAppBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuspendBannedAppBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSuspendBannedAppBinding)bind(component, view, R.layout.fragment_suspend_banned_app);
  }
}
