package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.layout_watch_set_time_or_services. No code reads a view of it, so it exposes
 * only its root.
 */
public abstract class LayoutWatchSetTimeOrServicesBinding extends ViewDataBinding {
  protected LayoutWatchSetTimeOrServicesBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutWatchSetTimeOrServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWatchSetTimeOrServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutWatchSetTimeOrServicesBinding>inflateInternal(inflater, R.layout.layout_watch_set_time_or_services, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutWatchSetTimeOrServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWatchSetTimeOrServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutWatchSetTimeOrServicesBinding>inflateInternal(inflater, R.layout.layout_watch_set_time_or_services, null, false, component);
  }

  public static LayoutWatchSetTimeOrServicesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutWatchSetTimeOrServicesBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutWatchSetTimeOrServicesBinding)bind(component, view, R.layout.layout_watch_set_time_or_services);
  }
}
