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
 * Binding for R.layout.layout_booking_details_goods_to_deliver. No code reads a view of it, so it
 * exposes only its root.
 */
public abstract class LayoutBookingDetailsGoodsToDeliverBinding extends ViewDataBinding {
  protected LayoutBookingDetailsGoodsToDeliverBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutBookingDetailsGoodsToDeliverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsGoodsToDeliverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsGoodsToDeliverBinding>inflateInternal(inflater, R.layout.layout_booking_details_goods_to_deliver, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBookingDetailsGoodsToDeliverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsGoodsToDeliverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsGoodsToDeliverBinding>inflateInternal(inflater, R.layout.layout_booking_details_goods_to_deliver, null, false, component);
  }

  public static LayoutBookingDetailsGoodsToDeliverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookingDetailsGoodsToDeliverBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBookingDetailsGoodsToDeliverBinding)bind(component, view, R.layout.layout_booking_details_goods_to_deliver);
  }
}
