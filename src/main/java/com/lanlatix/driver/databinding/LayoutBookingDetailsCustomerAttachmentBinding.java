package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.layout_booking_details_customer_attachment, the customer's attachments of a
 * stop: the list of attachments and its updated mark.
 */
public abstract class LayoutBookingDetailsCustomerAttachmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView layoutAttachmentContainer;

  @NonNull
  public final TextView tvCustomerAttachmentUpdated;

  protected LayoutBookingDetailsCustomerAttachmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView layoutAttachmentContainer,
      TextView tvCustomerAttachmentUpdated) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutAttachmentContainer = layoutAttachmentContainer;
    this.tvCustomerAttachmentUpdated = tvCustomerAttachmentUpdated;
  }

  @NonNull
  public static LayoutBookingDetailsCustomerAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsCustomerAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsCustomerAttachmentBinding>inflateInternal(inflater, R.layout.layout_booking_details_customer_attachment, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBookingDetailsCustomerAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsCustomerAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsCustomerAttachmentBinding>inflateInternal(inflater, R.layout.layout_booking_details_customer_attachment, null, false, component);
  }

  public static LayoutBookingDetailsCustomerAttachmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookingDetailsCustomerAttachmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBookingDetailsCustomerAttachmentBinding)bind(component, view, R.layout.layout_booking_details_customer_attachment);
  }
}
