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
 * Binding for R.layout.layout_booking_details_instructions_attachment, the instruction attachments
 * of a stop.
 */
public abstract class LayoutBookingDetailsInstructionsAttachmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rcvInstructionAttachment;

  protected LayoutBookingDetailsInstructionsAttachmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rcvInstructionAttachment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rcvInstructionAttachment = rcvInstructionAttachment;
  }

  @NonNull
  public static LayoutBookingDetailsInstructionsAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsInstructionsAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsInstructionsAttachmentBinding>inflateInternal(inflater, R.layout.layout_booking_details_instructions_attachment, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBookingDetailsInstructionsAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsInstructionsAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsInstructionsAttachmentBinding>inflateInternal(inflater, R.layout.layout_booking_details_instructions_attachment, null, false, component);
  }

  public static LayoutBookingDetailsInstructionsAttachmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookingDetailsInstructionsAttachmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBookingDetailsInstructionsAttachmentBinding)bind(component, view, R.layout.layout_booking_details_instructions_attachment);
  }
}
