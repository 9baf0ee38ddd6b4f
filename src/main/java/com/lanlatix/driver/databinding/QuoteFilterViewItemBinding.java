package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.quote_filter_view_item. No code reads a view of it yet, so it exposes only
 * its root.
 */
public abstract class QuoteFilterViewItemBinding extends ViewDataBinding {
  protected QuoteFilterViewItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static QuoteFilterViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuoteFilterViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<QuoteFilterViewItemBinding>inflateInternal(inflater, R.layout.quote_filter_view_item, root, attachToRoot, component);
  }

  @NonNull
  public static QuoteFilterViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuoteFilterViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<QuoteFilterViewItemBinding>inflateInternal(inflater, R.layout.quote_filter_view_item, null, false, component);
  }

  public static QuoteFilterViewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuoteFilterViewItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (QuoteFilterViewItemBinding)bind(component, view, R.layout.quote_filter_view_item);
  }
}
