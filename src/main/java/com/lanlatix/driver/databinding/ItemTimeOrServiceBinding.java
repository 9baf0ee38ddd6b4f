package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.item_time_or_service, one time type or service the watch set can include:
 * its checkbox and name.
 */
public abstract class ItemTimeOrServiceBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbItem;

  @NonNull
  public final TextView tvItem;

  protected ItemTimeOrServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbItem, TextView tvItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbItem = cbItem;
    this.tvItem = tvItem;
  }

  @NonNull
  public static ItemTimeOrServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTimeOrServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTimeOrServiceBinding>inflateInternal(inflater, R.layout.item_time_or_service, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTimeOrServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTimeOrServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTimeOrServiceBinding>inflateInternal(inflater, R.layout.item_time_or_service, null, false, component);
  }

  public static ItemTimeOrServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTimeOrServiceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemTimeOrServiceBinding)bind(component, view, R.layout.item_time_or_service);
  }
}
