package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_booking_map layout, which hosts the booking map in
 * flMap. It declares no variables.
 */
public abstract class FragmentBookingMapBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flMap;

  protected FragmentBookingMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flMap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flMap = flMap;
  }

  @NonNull
  public static FragmentBookingMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookingMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBookingMapBinding>inflateInternal(inflater, R.layout.fragment_booking_map, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBookingMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookingMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBookingMapBinding>inflateInternal(inflater, R.layout.fragment_booking_map, null, false, component);
  }

  public static FragmentBookingMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBookingMapBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBookingMapBinding)bind(component, view, R.layout.fragment_booking_map);
  }
}
