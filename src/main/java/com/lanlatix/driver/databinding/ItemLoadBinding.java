package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.item_load, one load of the booking: a pressable row with the load's title.
 */
public abstract class ItemLoadBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutItemLoad;

  @NonNull
  public final TextView tvLoadTitle;

  protected ItemLoadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutItemLoad, TextView tvLoadTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutItemLoad = layoutItemLoad;
    this.tvLoadTitle = tvLoadTitle;
  }

  @NonNull
  public static ItemLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLoadBinding>inflateInternal(inflater, R.layout.item_load, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLoadBinding>inflateInternal(inflater, R.layout.item_load, null, false, component);
  }

  public static ItemLoadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLoadBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLoadBinding)bind(component, view, R.layout.item_load);
  }
}
