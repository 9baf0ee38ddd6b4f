package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.widget.LoadBoardLocationDataView;

/**
 * Binding for R.layout.page_booking_location_fragment, one pickup or destination page of an LTL
 * booking's header, holding the location data view.
 */
public abstract class PageBookingLocationFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LoadBoardLocationDataView locationDataView;

  protected PageBookingLocationFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LoadBoardLocationDataView locationDataView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.locationDataView = locationDataView;
  }

  @NonNull
  public static PageBookingLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageBookingLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PageBookingLocationFragmentBinding>inflateInternal(inflater, R.layout.page_booking_location_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PageBookingLocationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageBookingLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PageBookingLocationFragmentBinding>inflateInternal(inflater, R.layout.page_booking_location_fragment, null, false, component);
  }

  public static PageBookingLocationFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageBookingLocationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PageBookingLocationFragmentBinding)bind(component, view, R.layout.page_booking_location_fragment);
  }
}
