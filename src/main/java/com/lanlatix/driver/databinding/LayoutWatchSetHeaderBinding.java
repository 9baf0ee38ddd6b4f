package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.layout_watch_set_header, the header of a watch set: its name, the delete
 * icon with its divider and the expand arrow.
 */
public abstract class LayoutWatchSetHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icDelete;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvWatchSet;

  @NonNull
  public final View vDivider;

  protected LayoutWatchSetHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icDelete, ImageView ivArrow, TextView tvWatchSet, View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icDelete = icDelete;
    this.ivArrow = ivArrow;
    this.tvWatchSet = tvWatchSet;
    this.vDivider = vDivider;
  }

  @NonNull
  public static LayoutWatchSetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWatchSetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutWatchSetHeaderBinding>inflateInternal(inflater, R.layout.layout_watch_set_header, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutWatchSetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutWatchSetHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutWatchSetHeaderBinding>inflateInternal(inflater, R.layout.layout_watch_set_header, null, false, component);
  }

  public static LayoutWatchSetHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutWatchSetHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutWatchSetHeaderBinding)bind(component, view, R.layout.layout_watch_set_header);
  }
}
