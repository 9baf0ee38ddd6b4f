package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_shipment_details layout, the details of one shipment
 * (load) of an LTL booking. It declares no variables.
 */
public abstract class FragmentShipmentDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivContactCS;

  @NonNull
  public final ImageView ivNavBack;

  @NonNull
  public final FrameLayout layoutCargoHandlingUnit;

  @NonNull
  public final LayoutBookingDetailsCharactericticsBinding layoutCharacteristics;

  @NonNull
  public final LayoutBookingDetailsCustomerNoteBinding layoutCustomerNote;

  @NonNull
  public final LayoutBookingDetailJobNumberBinding layoutJobNumberr;

  @NonNull
  public final LayoutBookingDetailsLanlatixAttachmentBinding layoutLanlatixAttachment;

  @NonNull
  public final FrameLayout layoutLocationAttachment;

  @NonNull
  public final LinearLayout layoutToolbar;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout shipmentLocationListContainer;

  @NonNull
  public final NestedScrollView svMainLayout;

  @NonNull
  public final TextView tvTitle;

  protected FragmentShipmentDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivContactCS, ImageView ivNavBack,
      FrameLayout layoutCargoHandlingUnit,
      LayoutBookingDetailsCharactericticsBinding layoutCharacteristics,
      LayoutBookingDetailsCustomerNoteBinding layoutCustomerNote,
      LayoutBookingDetailJobNumberBinding layoutJobNumberr,
      LayoutBookingDetailsLanlatixAttachmentBinding layoutLanlatixAttachment,
      FrameLayout layoutLocationAttachment, LinearLayout layoutToolbar, LinearLayout rootView,
      FrameLayout shipmentLocationListContainer, NestedScrollView svMainLayout, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivContactCS = ivContactCS;
    this.ivNavBack = ivNavBack;
    this.layoutCargoHandlingUnit = layoutCargoHandlingUnit;
    this.layoutCharacteristics = layoutCharacteristics;
    this.layoutCustomerNote = layoutCustomerNote;
    this.layoutJobNumberr = layoutJobNumberr;
    this.layoutLanlatixAttachment = layoutLanlatixAttachment;
    this.layoutLocationAttachment = layoutLocationAttachment;
    this.layoutToolbar = layoutToolbar;
    this.rootView = rootView;
    this.shipmentLocationListContainer = shipmentLocationListContainer;
    this.svMainLayout = svMainLayout;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentShipmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShipmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShipmentDetailsBinding>inflateInternal(inflater, R.layout.fragment_shipment_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShipmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShipmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentShipmentDetailsBinding>inflateInternal(inflater, R.layout.fragment_shipment_details, null, false, component);
  }

  public static FragmentShipmentDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShipmentDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentShipmentDetailsBinding)bind(component, view, R.layout.fragment_shipment_details);
  }
}
