package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.item_extra_locations, one extra service of a booking
 * location, its name and amount.
 */
public abstract class ItemExtraLocationsBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  protected ItemExtraLocationsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  @NonNull
  public static ItemExtraLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemExtraLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemExtraLocationsBinding>inflateInternal(inflater, R.layout.item_extra_locations, root, attachToRoot, component);
  }

  @NonNull
  public static ItemExtraLocationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemExtraLocationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemExtraLocationsBinding>inflateInternal(inflater, R.layout.item_extra_locations, null, false, component);
  }

  public static ItemExtraLocationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemExtraLocationsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemExtraLocationsBinding)bind(component, view, R.layout.item_extra_locations);
  }
}
