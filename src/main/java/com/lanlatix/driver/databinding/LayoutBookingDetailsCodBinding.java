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
 * Binding for R.layout.layout_booking_details_cod. No code reads a view of it, so it exposes only
 * its root.
 */
public abstract class LayoutBookingDetailsCodBinding extends ViewDataBinding {
  protected LayoutBookingDetailsCodBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutBookingDetailsCodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsCodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsCodBinding>inflateInternal(inflater, R.layout.layout_booking_details_cod, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBookingDetailsCodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsCodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsCodBinding>inflateInternal(inflater, R.layout.layout_booking_details_cod, null, false, component);
  }

  public static LayoutBookingDetailsCodBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookingDetailsCodBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBookingDetailsCodBinding)bind(component, view, R.layout.layout_booking_details_cod);
  }
}
