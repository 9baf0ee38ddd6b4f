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
 * Binding for R.layout.layout_booking_details_driver_note. No code reads a view of it, so it
 * exposes only its root.
 */
public abstract class LayoutBookingDetailsDriverNoteBinding extends ViewDataBinding {
  protected LayoutBookingDetailsDriverNoteBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutBookingDetailsDriverNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsDriverNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsDriverNoteBinding>inflateInternal(inflater, R.layout.layout_booking_details_driver_note, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBookingDetailsDriverNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsDriverNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsDriverNoteBinding>inflateInternal(inflater, R.layout.layout_booking_details_driver_note, null, false, component);
  }

  public static LayoutBookingDetailsDriverNoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookingDetailsDriverNoteBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBookingDetailsDriverNoteBinding)bind(component, view, R.layout.layout_booking_details_driver_note);
  }
}
