package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.layout_switch_with_tooltips, one switch row of a watch set: its title, the
 * switch with an overlay that can take its clicks, and the tooltip under it.
 */
public abstract class LayoutSwitchWithTooltipsBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat smSwitch;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTooltip;

  @NonNull
  public final View vOverrideView;

  protected LayoutSwitchWithTooltipsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchCompat smSwitch, TextView tvTitle, TextView tvTooltip,
      View vOverrideView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.smSwitch = smSwitch;
    this.tvTitle = tvTitle;
    this.tvTooltip = tvTooltip;
    this.vOverrideView = vOverrideView;
  }

  @NonNull
  public static LayoutSwitchWithTooltipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSwitchWithTooltipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutSwitchWithTooltipsBinding>inflateInternal(inflater, R.layout.layout_switch_with_tooltips, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutSwitchWithTooltipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSwitchWithTooltipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSwitchWithTooltipsBinding>inflateInternal(inflater, R.layout.layout_switch_with_tooltips, null, false, component);
  }

  public static LayoutSwitchWithTooltipsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSwitchWithTooltipsBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutSwitchWithTooltipsBinding)bind(component, view, R.layout.layout_switch_with_tooltips);
  }
}
