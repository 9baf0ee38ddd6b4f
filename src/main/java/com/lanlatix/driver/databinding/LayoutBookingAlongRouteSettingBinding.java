package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.layout_booking_along_route_setting, the booking-along-route option of a
 * watch set location: its checkbox, label and info icon.
 */
public abstract class LayoutBookingAlongRouteSettingBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbBookingAlongRoute;

  @NonNull
  public final ImageView ivBookingAlongRoute;

  @NonNull
  public final TextView tvBookingAlongRoute;

  protected LayoutBookingAlongRouteSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbBookingAlongRoute, ImageView ivBookingAlongRoute,
      TextView tvBookingAlongRoute) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbBookingAlongRoute = cbBookingAlongRoute;
    this.ivBookingAlongRoute = ivBookingAlongRoute;
    this.tvBookingAlongRoute = tvBookingAlongRoute;
  }

  @NonNull
  public static LayoutBookingAlongRouteSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingAlongRouteSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingAlongRouteSettingBinding>inflateInternal(inflater, R.layout.layout_booking_along_route_setting, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBookingAlongRouteSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingAlongRouteSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingAlongRouteSettingBinding>inflateInternal(inflater, R.layout.layout_booking_along_route_setting, null, false, component);
  }

  public static LayoutBookingAlongRouteSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookingAlongRouteSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBookingAlongRouteSettingBinding)bind(component, view, R.layout.layout_booking_along_route_setting);
  }
}
