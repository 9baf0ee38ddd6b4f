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
 * Binding for R.layout.layout_booking_details_lanlatix_attachment, the attachments added by the
 * platform: the section title and the list of attachments.
 */
public abstract class LayoutBookingDetailsLanlatixAttachmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView layoutAttachmentContainer;

  @NonNull
  public final TextView tvTitleLanlatixAttachment;

  protected LayoutBookingDetailsLanlatixAttachmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView layoutAttachmentContainer,
      TextView tvTitleLanlatixAttachment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutAttachmentContainer = layoutAttachmentContainer;
    this.tvTitleLanlatixAttachment = tvTitleLanlatixAttachment;
  }

  @NonNull
  public static LayoutBookingDetailsLanlatixAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsLanlatixAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsLanlatixAttachmentBinding>inflateInternal(inflater, R.layout.layout_booking_details_lanlatix_attachment, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutBookingDetailsLanlatixAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutBookingDetailsLanlatixAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutBookingDetailsLanlatixAttachmentBinding>inflateInternal(inflater, R.layout.layout_booking_details_lanlatix_attachment, null, false, component);
  }

  public static LayoutBookingDetailsLanlatixAttachmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutBookingDetailsLanlatixAttachmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutBookingDetailsLanlatixAttachmentBinding)bind(component, view, R.layout.layout_booking_details_lanlatix_attachment);
  }
}
