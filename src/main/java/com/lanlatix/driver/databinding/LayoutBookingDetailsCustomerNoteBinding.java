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
 * Binding for R.layout.layout_booking_details_customer_note, a note section of a stop: its title,
 * the note and its updated mark.
 */
public abstract class LayoutBookingDetailsCustomerNoteBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCustomerNote;

  @NonNull
  public final TextView tvCustomerNoteUpdated;

  @NonNull
  public final TextView tvTitleCustomerNote;

  protected LayoutBookingDetailsCustomerNoteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvCustomerNote, TextView tvCustomerNoteUpdated,
      TextView tvTitleCustomerNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCustomerNote = tvCustomerNote;
    this.tvCustomerNoteUpdated = tvCustomerNoteUpdated;
    this.tvTitleCustomerNote = tvTitleCustomerNote;
  }

  @NonNull
  public static LayoutBookingDetailsCustomerNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsCustomerNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsCustomerNoteBinding>inflateInternal(inflater, R.layout.layout_booking_details_customer_note, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBookingDetailsCustomerNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsCustomerNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsCustomerNoteBinding>inflateInternal(inflater, R.layout.layout_booking_details_customer_note, null, false, component);
  }

  public static LayoutBookingDetailsCustomerNoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookingDetailsCustomerNoteBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBookingDetailsCustomerNoteBinding)bind(component, view, R.layout.layout_booking_details_customer_note);
  }
}
