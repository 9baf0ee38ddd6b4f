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
 * Binding for R.layout.number_of_notice, the badge with the number of unread notices.
 */
public abstract class NumberOfNoticeBinding extends ViewDataBinding {
  @NonNull
  public final TextView numberTextview;

  protected NumberOfNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView numberTextview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.numberTextview = numberTextview;
  }

  @NonNull
  public static NumberOfNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumberOfNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NumberOfNoticeBinding>inflateInternal(inflater, R.layout.number_of_notice, root, attachToRoot, component);
  }

  @NonNull
  public static NumberOfNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NumberOfNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NumberOfNoticeBinding>inflateInternal(inflater, R.layout.number_of_notice, null, false, component);
  }

  public static NumberOfNoticeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NumberOfNoticeBinding bind(@NonNull View view, @Nullable Object component) {
    return (NumberOfNoticeBinding)bind(component, view, R.layout.number_of_notice);
  }
}
