package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.fragment_watch_set_v2_time_types, the time-type watch set: one switch row
 * each for immediate, scheduled, full-day and long-haul bookings, and the count of selected types.
 */
public abstract class FragmentWatchSetV2TimeTypesBinding extends ViewDataBinding {
  @NonNull
  public final LayoutSwitchWithTooltipsBinding fullDay;

  @NonNull
  public final LayoutSwitchWithTooltipsBinding immediate;

  @NonNull
  public final LayoutSwitchWithTooltipsBinding longHaul;

  @NonNull
  public final LayoutSwitchWithTooltipsBinding schedule;

  @NonNull
  public final TextView tvNumberSelected;

  protected FragmentWatchSetV2TimeTypesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutSwitchWithTooltipsBinding fullDay,
      LayoutSwitchWithTooltipsBinding immediate, LayoutSwitchWithTooltipsBinding longHaul,
      LayoutSwitchWithTooltipsBinding schedule, TextView tvNumberSelected) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fullDay = fullDay;
    this.immediate = immediate;
    this.longHaul = longHaul;
    this.schedule = schedule;
    this.tvNumberSelected = tvNumberSelected;
  }

  @NonNull
  public static FragmentWatchSetV2TimeTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWatchSetV2TimeTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWatchSetV2TimeTypesBinding>inflateInternal(inflater, R.layout.fragment_watch_set_v2_time_types, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWatchSetV2TimeTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWatchSetV2TimeTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWatchSetV2TimeTypesBinding>inflateInternal(inflater, R.layout.fragment_watch_set_v2_time_types, null, false, component);
  }

  public static FragmentWatchSetV2TimeTypesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWatchSetV2TimeTypesBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWatchSetV2TimeTypesBinding)bind(component, view, R.layout.fragment_watch_set_v2_time_types);
  }
}
