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
 * Binding for R.layout.quote_summary_view_item. No code reads a view of it yet, so it exposes only
 * its root.
 */
public abstract class QuoteSummaryViewItemBinding extends ViewDataBinding {
  protected QuoteSummaryViewItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static QuoteSummaryViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuoteSummaryViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<QuoteSummaryViewItemBinding>inflateInternal(inflater, R.layout.quote_summary_view_item, root, attachToRoot, component);
  }

  @NonNull
  public static QuoteSummaryViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static QuoteSummaryViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<QuoteSummaryViewItemBinding>inflateInternal(inflater, R.layout.quote_summary_view_item, null, false, component);
  }

  public static QuoteSummaryViewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static QuoteSummaryViewItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (QuoteSummaryViewItemBinding)bind(component, view, R.layout.quote_summary_view_item);
  }
}
