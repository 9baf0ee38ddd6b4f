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
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.layout_booking_details_units, the handling units of a stop: the section
 * title and the list of units.
 */
public abstract class LayoutBookingDetailsUnitsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rcvDetailUnits;

  @NonNull
  public final LinearLayout rootViewLayoutDetailUnits;

  @NonNull
  public final TextView tvTitleDetailUnits;

  protected LayoutBookingDetailsUnitsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rcvDetailUnits, LinearLayout rootViewLayoutDetailUnits,
      TextView tvTitleDetailUnits) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rcvDetailUnits = rcvDetailUnits;
    this.rootViewLayoutDetailUnits = rootViewLayoutDetailUnits;
    this.tvTitleDetailUnits = tvTitleDetailUnits;
  }

  @NonNull
  public static LayoutBookingDetailsUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsUnitsBinding>inflateInternal(inflater, R.layout.layout_booking_details_units, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBookingDetailsUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsUnitsBinding>inflateInternal(inflater, R.layout.layout_booking_details_units, null, false, component);
  }

  public static LayoutBookingDetailsUnitsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookingDetailsUnitsBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBookingDetailsUnitsBinding)bind(component, view, R.layout.layout_booking_details_units);
  }
}
