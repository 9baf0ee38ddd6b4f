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
 * Binding for R.layout.load_board_empty_booking, the empty state of a load board list with its
 * secondary message.
 */
public abstract class LoadBoardEmptyBookingBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvEmptySecondary;

  protected LoadBoardEmptyBookingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvEmptySecondary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvEmptySecondary = tvEmptySecondary;
  }

  @NonNull
  public static LoadBoardEmptyBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoadBoardEmptyBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoadBoardEmptyBookingBinding>inflateInternal(inflater, R.layout.load_board_empty_booking, root, attachToRoot, component);
  }

  @NonNull
  public static LoadBoardEmptyBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoadBoardEmptyBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LoadBoardEmptyBookingBinding>inflateInternal(inflater, R.layout.load_board_empty_booking, null, false, component);
  }

  public static LoadBoardEmptyBookingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoadBoardEmptyBookingBinding bind(@NonNull View view, @Nullable Object component) {
    return (LoadBoardEmptyBookingBinding)bind(component, view, R.layout.load_board_empty_booking);
  }
}
