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
 * Binding for R.layout.item_driver_fleet_hotline, one contact of the fleet hotline list: the name,
 * the chat and call buttons with the unread-message indicator, and the divider.
 */
public abstract class ItemDriverFleetHotlineBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final UnreadMessageLayoutBinding layoutUnread;

  @NonNull
  public final TextView tvContactName;

  @NonNull
  public final View vDivider;

  protected ItemDriverFleetHotlineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCall, ImageView ivChat,
      UnreadMessageLayoutBinding layoutUnread, TextView tvContactName, View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCall = ivCall;
    this.ivChat = ivChat;
    this.layoutUnread = layoutUnread;
    this.tvContactName = tvContactName;
    this.vDivider = vDivider;
  }

  @NonNull
  public static ItemDriverFleetHotlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDriverFleetHotlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDriverFleetHotlineBinding>inflateInternal(inflater, R.layout.item_driver_fleet_hotline, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDriverFleetHotlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDriverFleetHotlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDriverFleetHotlineBinding>inflateInternal(inflater, R.layout.item_driver_fleet_hotline, null, false, component);
  }

  public static ItemDriverFleetHotlineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDriverFleetHotlineBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDriverFleetHotlineBinding)bind(component, view, R.layout.item_driver_fleet_hotline);
  }
}
