package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.item_shipment_stack_image, one small attachment thumbnail of a shipment's
 * stack.
 */
public abstract class ItemShipmentStackImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgMiniAttachment;

  protected ItemShipmentStackImageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgMiniAttachment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgMiniAttachment = imgMiniAttachment;
  }

  @NonNull
  public static ItemShipmentStackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShipmentStackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShipmentStackImageBinding>inflateInternal(inflater, R.layout.item_shipment_stack_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShipmentStackImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShipmentStackImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemShipmentStackImageBinding>inflateInternal(inflater, R.layout.item_shipment_stack_image, null, false, component);
  }

  public static ItemShipmentStackImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShipmentStackImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemShipmentStackImageBinding)bind(component, view, R.layout.item_shipment_stack_image);
  }
}
