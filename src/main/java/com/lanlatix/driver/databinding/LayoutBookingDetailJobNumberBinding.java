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
 * Binding for R.layout.layout_booking_detail_job_number, the job number section of the booking
 * details: the job number and its updated mark.
 */
public abstract class LayoutBookingDetailJobNumberBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvJobNumber;

  @NonNull
  public final TextView tvJobNumberUpdated;

  protected LayoutBookingDetailJobNumberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvJobNumber, TextView tvJobNumberUpdated) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvJobNumber = tvJobNumber;
    this.tvJobNumberUpdated = tvJobNumberUpdated;
  }

  @NonNull
  public static LayoutBookingDetailJobNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailJobNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailJobNumberBinding>inflateInternal(inflater, R.layout.layout_booking_detail_job_number, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBookingDetailJobNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailJobNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailJobNumberBinding>inflateInternal(inflater, R.layout.layout_booking_detail_job_number, null, false, component);
  }

  public static LayoutBookingDetailJobNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookingDetailJobNumberBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBookingDetailJobNumberBinding)bind(component, view, R.layout.layout_booking_detail_job_number);
  }
}
