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
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_police_clearance.SuspendPoliceClearanceViewModel;

/**
 * Typed view references for the fragment_suspend_police_clearance layout, shown while the
 * driver's police clearance is missing. Variables: viewModel.
 */
public abstract class FragmentSuspendPoliceClearanceBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDes;

  @Bindable
  protected SuspendPoliceClearanceViewModel mViewModel;

  protected FragmentSuspendPoliceClearanceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvDes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDes = tvDes;
  }

  public abstract void setViewModel(@Nullable SuspendPoliceClearanceViewModel viewModel);

  @Nullable
  public SuspendPoliceClearanceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSuspendPoliceClearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendPoliceClearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendPoliceClearanceBinding>inflateInternal(inflater, R.layout.fragment_suspend_police_clearance, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSuspendPoliceClearanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendPoliceClearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendPoliceClearanceBinding>inflateInternal(inflater, R.layout.fragment_suspend_police_clearance, null, false, component);
  }

  public static FragmentSuspendPoliceClearanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuspendPoliceClearanceBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSuspendPoliceClearanceBinding)bind(component, view, R.layout.fragment_suspend_police_clearance);
  }
}
