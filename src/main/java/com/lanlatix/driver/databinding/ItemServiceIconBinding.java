package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.item_service_icon, one service icon of a booking: the icon with its removed
 * mark, the driver quantity badge and the service name.
 */
public abstract class ItemServiceIconBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivRemoved;

  @NonNull
  public final TextView tvDriverQuantity;

  @NonNull
  public final TextView tvName;

  protected ItemServiceIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, ImageView ivRemoved, TextView tvDriverQuantity, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.ivRemoved = ivRemoved;
    this.tvDriverQuantity = tvDriverQuantity;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemServiceIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemServiceIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemServiceIconBinding>inflateInternal(inflater, R.layout.item_service_icon, root, attachToRoot, component);
  }

  @NonNull
  public static ItemServiceIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemServiceIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemServiceIconBinding>inflateInternal(inflater, R.layout.item_service_icon, null, false, component);
  }

  public static ItemServiceIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemServiceIconBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemServiceIconBinding)bind(component, view, R.layout.item_service_icon);
  }
}
