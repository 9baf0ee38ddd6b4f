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
 * Binding for R.layout.item_place_auto_complete, one place suggestion: its icon and address.
 */
public abstract class ItemPlaceAutoCompleteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemPlaceImvIcon;

  @NonNull
  public final TextView txtPlaceUp;

  protected ItemPlaceAutoCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemPlaceImvIcon, TextView txtPlaceUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemPlaceImvIcon = itemPlaceImvIcon;
    this.txtPlaceUp = txtPlaceUp;
  }

  @NonNull
  public static ItemPlaceAutoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlaceAutoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPlaceAutoCompleteBinding>inflateInternal(inflater, R.layout.item_place_auto_complete, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPlaceAutoCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPlaceAutoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPlaceAutoCompleteBinding>inflateInternal(inflater, R.layout.item_place_auto_complete, null, false, component);
  }

  public static ItemPlaceAutoCompleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPlaceAutoCompleteBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPlaceAutoCompleteBinding)bind(component, view, R.layout.item_place_auto_complete);
  }
}
