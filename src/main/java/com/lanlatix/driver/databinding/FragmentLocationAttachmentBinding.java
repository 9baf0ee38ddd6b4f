package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_location_attachment layout: notes, attachments and
 * driver photos of one booking location. It declares no variables.
 */
public abstract class FragmentLocationAttachmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout fragmentLocationAttachmentRootView;

  @NonNull
  public final FrameLayout layoutCargoAttachment;

  @NonNull
  public final FrameLayout layoutCargoHandlingUnit;

  @NonNull
  public final LayoutBookingDetailsCustomerAttachmentBinding layoutCustomerAttachment;

  @NonNull
  public final LayoutBookingDetailsCustomerNoteBinding layoutCustomerNote;

  @NonNull
  public final LinearLayout layoutCustomerNoteBeforeAccept;

  @NonNull
  public final LayoutBookingDetailsDriverPhotosBinding layoutDriverPhotos;

  @NonNull
  public final LayoutBookingDetailsCustomerNoteBinding layoutLanlatixNote;

  @NonNull
  public final ItemShipmentBinding layoutMoreDetails;

  @NonNull
  public final TextView tvTitleLoad;

  protected FragmentLocationAttachmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout fragmentLocationAttachmentRootView,
      FrameLayout layoutCargoAttachment, FrameLayout layoutCargoHandlingUnit,
      LayoutBookingDetailsCustomerAttachmentBinding layoutCustomerAttachment,
      LayoutBookingDetailsCustomerNoteBinding layoutCustomerNote,
      LinearLayout layoutCustomerNoteBeforeAccept,
      LayoutBookingDetailsDriverPhotosBinding layoutDriverPhotos,
      LayoutBookingDetailsCustomerNoteBinding layoutLanlatixNote,
      ItemShipmentBinding layoutMoreDetails, TextView tvTitleLoad) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentLocationAttachmentRootView = fragmentLocationAttachmentRootView;
    this.layoutCargoAttachment = layoutCargoAttachment;
    this.layoutCargoHandlingUnit = layoutCargoHandlingUnit;
    this.layoutCustomerAttachment = layoutCustomerAttachment;
    this.layoutCustomerNote = layoutCustomerNote;
    this.layoutCustomerNoteBeforeAccept = layoutCustomerNoteBeforeAccept;
    this.layoutDriverPhotos = layoutDriverPhotos;
    this.layoutLanlatixNote = layoutLanlatixNote;
    this.layoutMoreDetails = layoutMoreDetails;
    this.tvTitleLoad = tvTitleLoad;
  }

  @NonNull
  public static FragmentLocationAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLocationAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLocationAttachmentBinding>inflateInternal(inflater, R.layout.fragment_location_attachment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLocationAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLocationAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLocationAttachmentBinding>inflateInternal(inflater, R.layout.fragment_location_attachment, null, false, component);
  }

  public static FragmentLocationAttachmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLocationAttachmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLocationAttachmentBinding)bind(component, view, R.layout.fragment_location_attachment);
  }
}
