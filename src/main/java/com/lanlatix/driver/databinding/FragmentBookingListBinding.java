package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_booking_list layout, one tab of the booking list. Its
 * fragment also finds these views by id. It declares no variables.
 */
public abstract class FragmentBookingListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bookingListNoBookingsFound;

  @NonNull
  public final ListView bookingListRequestListview;

  @NonNull
  public final SwipeRefreshLayout bookingListRequestSwipeRefreshLayout;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RelativeLayout rlSwitchLayout;

  @NonNull
  public final SwitchCompat switchCanceledByYou;

  @NonNull
  public final TextView tvCanceledByYou;

  @NonNull
  public final TextView tvCustomerCancel;

  @NonNull
  public final View vSeperateLine;

  protected FragmentBookingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bookingListNoBookingsFound, ListView bookingListRequestListview,
      SwipeRefreshLayout bookingListRequestSwipeRefreshLayout, FrameLayout progressBar,
      RelativeLayout rlSwitchLayout, SwitchCompat switchCanceledByYou, TextView tvCanceledByYou,
      TextView tvCustomerCancel, View vSeperateLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookingListNoBookingsFound = bookingListNoBookingsFound;
    this.bookingListRequestListview = bookingListRequestListview;
    this.bookingListRequestSwipeRefreshLayout = bookingListRequestSwipeRefreshLayout;
    this.progressBar = progressBar;
    this.rlSwitchLayout = rlSwitchLayout;
    this.switchCanceledByYou = switchCanceledByYou;
    this.tvCanceledByYou = tvCanceledByYou;
    this.tvCustomerCancel = tvCustomerCancel;
    this.vSeperateLine = vSeperateLine;
  }

  @NonNull
  public static FragmentBookingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBookingListBinding>inflateInternal(inflater, R.layout.fragment_booking_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBookingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBookingListBinding>inflateInternal(inflater, R.layout.fragment_booking_list, null, false, component);
  }

  public static FragmentBookingListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBookingListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBookingListBinding)bind(component, view, R.layout.fragment_booking_list);
  }
}
