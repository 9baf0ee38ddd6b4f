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
 * Binding for R.layout.view_circular_count_down. No code reads a view of it (CircularCountDownView
 * draws itself), so it exposes only its root.
 */
public abstract class ViewCircularCountDownBinding extends ViewDataBinding {
  protected ViewCircularCountDownBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewCircularCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCircularCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewCircularCountDownBinding>inflateInternal(inflater, R.layout.view_circular_count_down, root, attachToRoot, component);
  }

  @NonNull
  public static ViewCircularCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewCircularCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewCircularCountDownBinding>inflateInternal(inflater, R.layout.view_circular_count_down, null, false, component);
  }

  public static ViewCircularCountDownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCircularCountDownBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewCircularCountDownBinding)bind(component, view, R.layout.view_circular_count_down);
  }
}
