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
 * Binding for R.layout.item_list_horizontal_filter, one chip of the horizontal filter list: its
 * checkbox, name and booking count.
 */
public abstract class ItemListHorizontalFilterBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cb;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvName;

  protected ItemListHorizontalFilterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cb, TextView tvAmount, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cb = cb;
    this.tvAmount = tvAmount;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemListHorizontalFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListHorizontalFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemListHorizontalFilterBinding>inflateInternal(inflater, R.layout.item_list_horizontal_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemListHorizontalFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListHorizontalFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemListHorizontalFilterBinding>inflateInternal(inflater, R.layout.item_list_horizontal_filter, null, false, component);
  }

  public static ItemListHorizontalFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemListHorizontalFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemListHorizontalFilterBinding)bind(component, view, R.layout.item_list_horizontal_filter);
  }
}
