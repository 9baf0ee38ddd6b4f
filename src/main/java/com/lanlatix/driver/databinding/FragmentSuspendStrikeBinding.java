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
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_strike.SuspendStrikeViewModel;

/**
 * Typed view references for the fragment_suspend_strike layout, which counts down the remaining
 * time of a strike suspension. Variables: viewModel.
 */
public abstract class FragmentSuspendStrikeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvRemindDriver;

  @Bindable
  protected SuspendStrikeViewModel mViewModel;

  protected FragmentSuspendStrikeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvRemindDriver) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRemindDriver = tvRemindDriver;
  }

  public abstract void setViewModel(@Nullable SuspendStrikeViewModel viewModel);

  @Nullable
  public SuspendStrikeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSuspendStrikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendStrikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendStrikeBinding>inflateInternal(inflater, R.layout.fragment_suspend_strike, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSuspendStrikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendStrikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendStrikeBinding>inflateInternal(inflater, R.layout.fragment_suspend_strike, null, false, component);
  }

  public static FragmentSuspendStrikeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuspendStrikeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSuspendStrikeBinding)bind(component, view, R.layout.fragment_suspend_strike);
  }
}
