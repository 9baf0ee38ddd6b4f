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
 * Binding for R.layout.item_smart_booking_service_icon, the smart-booking icon of a booking and its
 * variety icon, each an item_service_icon.
 */
public abstract class ItemSmartBookingServiceIconBinding extends ViewDataBinding {
  @NonNull
  public final ItemServiceIconBinding smartBookingIcon;

  @NonNull
  public final ItemServiceIconBinding smartBookingVarietyIcon;

  protected ItemSmartBookingServiceIconBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ItemServiceIconBinding smartBookingIcon,
      ItemServiceIconBinding smartBookingVarietyIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.smartBookingIcon = smartBookingIcon;
    this.smartBookingVarietyIcon = smartBookingVarietyIcon;
  }

  @NonNull
  public static ItemSmartBookingServiceIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSmartBookingServiceIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSmartBookingServiceIconBinding>inflateInternal(inflater, R.layout.item_smart_booking_service_icon, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSmartBookingServiceIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSmartBookingServiceIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSmartBookingServiceIconBinding>inflateInternal(inflater, R.layout.item_smart_booking_service_icon, null, false, component);
  }

  public static ItemSmartBookingServiceIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSmartBookingServiceIconBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSmartBookingServiceIconBinding)bind(component, view, R.layout.item_smart_booking_service_icon);
  }
}
