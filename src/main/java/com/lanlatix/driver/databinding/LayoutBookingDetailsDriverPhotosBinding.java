package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.layout_booking_details_driver_photos, the driver's photos of the goods to
 * deliver.
 */
public abstract class LayoutBookingDetailsDriverPhotosBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rcvGoodsToDeliver;

  protected LayoutBookingDetailsDriverPhotosBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rcvGoodsToDeliver) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rcvGoodsToDeliver = rcvGoodsToDeliver;
  }

  @NonNull
  public static LayoutBookingDetailsDriverPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsDriverPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsDriverPhotosBinding>inflateInternal(inflater, R.layout.layout_booking_details_driver_photos, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBookingDetailsDriverPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsDriverPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsDriverPhotosBinding>inflateInternal(inflater, R.layout.layout_booking_details_driver_photos, null, false, component);
  }

  public static LayoutBookingDetailsDriverPhotosBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookingDetailsDriverPhotosBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBookingDetailsDriverPhotosBinding)bind(component, view, R.layout.layout_booking_details_driver_photos);
  }
}
