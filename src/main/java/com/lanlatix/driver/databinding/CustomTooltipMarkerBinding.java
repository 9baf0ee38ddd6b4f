package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the custom_tooltip_marker layout, the text bubble of a map tooltip.
 * It declares no variables.
 */
public abstract class CustomTooltipMarkerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvText;

  protected CustomTooltipMarkerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.tvText = tvText;
  }

  @NonNull
  public static CustomTooltipMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomTooltipMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CustomTooltipMarkerBinding>inflateInternal(inflater, R.layout.custom_tooltip_marker, root, attachToRoot, component);
  }

  @NonNull
  public static CustomTooltipMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustomTooltipMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CustomTooltipMarkerBinding>inflateInternal(inflater, R.layout.custom_tooltip_marker, null, false, component);
  }

  public static CustomTooltipMarkerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustomTooltipMarkerBinding bind(@NonNull View view, @Nullable Object component) {
    return (CustomTooltipMarkerBinding)bind(component, view, R.layout.custom_tooltip_marker);
  }
}
