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
 * Binding for R.layout.layout_watch_set_go_home_item. No code reads a view of it, so it exposes
 * only its root.
 */
public abstract class LayoutWatchSetGoHomeItemBinding extends ViewDataBinding {
  protected LayoutWatchSetGoHomeItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutWatchSetGoHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWatchSetGoHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutWatchSetGoHomeItemBinding>inflateInternal(inflater, R.layout.layout_watch_set_go_home_item, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutWatchSetGoHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWatchSetGoHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutWatchSetGoHomeItemBinding>inflateInternal(inflater, R.layout.layout_watch_set_go_home_item, null, false, component);
  }

  public static LayoutWatchSetGoHomeItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutWatchSetGoHomeItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutWatchSetGoHomeItemBinding)bind(component, view, R.layout.layout_watch_set_go_home_item);
  }
}
