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
 * Binding for R.layout.number_of_unread_message, the unread-message indicator shown on a chat
 * button.
 */
public abstract class NumberOfUnreadMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView unreadMessageImageview;

  protected NumberOfUnreadMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView unreadMessageImageview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.unreadMessageImageview = unreadMessageImageview;
  }

  @NonNull
  public static NumberOfUnreadMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumberOfUnreadMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NumberOfUnreadMessageBinding>inflateInternal(inflater, R.layout.number_of_unread_message, root, attachToRoot, component);
  }

  @NonNull
  public static NumberOfUnreadMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumberOfUnreadMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NumberOfUnreadMessageBinding>inflateInternal(inflater, R.layout.number_of_unread_message, null, false, component);
  }

  public static NumberOfUnreadMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NumberOfUnreadMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (NumberOfUnreadMessageBinding)bind(component, view, R.layout.number_of_unread_message);
  }
}
