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
 * Typed view references for the fragment_load_board_booking_detail_page layout, the booking
 * summary page of the LTL booking-manage pager. It declares no variables.
 */
public abstract class FragmentLoadBoardBookingDetailPageBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSeeItems;

  @NonNull
  public final TextView tvBookingId;

  @NonNull
  public final TextView tvItems;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStatusLb;

  @NonNull
  public final TextView tvTimeLeft;

  @NonNull
  public final TextView tvTimeLeftLb;

  @NonNull
  public final TextView tvTransit;

  @NonNull
  public final TextView tvTransitLb;

  @NonNull
  public final TextView tvViewLb;

  @NonNull
  public final TextView tvViews;

  protected FragmentLoadBoardBookingDetailPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnSeeItems, TextView tvBookingId, TextView tvItems,
      TextView tvStatus, TextView tvStatusLb, TextView tvTimeLeft, TextView tvTimeLeftLb,
      TextView tvTransit, TextView tvTransitLb, TextView tvViewLb, TextView tvViews) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSeeItems = btnSeeItems;
    this.tvBookingId = tvBookingId;
    this.tvItems = tvItems;
    this.tvStatus = tvStatus;
    this.tvStatusLb = tvStatusLb;
    this.tvTimeLeft = tvTimeLeft;
    this.tvTimeLeftLb = tvTimeLeftLb;
    this.tvTransit = tvTransit;
    this.tvTransitLb = tvTransitLb;
    this.tvViewLb = tvViewLb;
    this.tvViews = tvViews;
  }

  @NonNull
  public static FragmentLoadBoardBookingDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoadBoardBookingDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoadBoardBookingDetailPageBinding>inflateInternal(inflater, R.layout.fragment_load_board_booking_detail_page, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoadBoardBookingDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoadBoardBookingDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoadBoardBookingDetailPageBinding>inflateInternal(inflater, R.layout.fragment_load_board_booking_detail_page, null, false, component);
  }

  public static FragmentLoadBoardBookingDetailPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoadBoardBookingDetailPageBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoadBoardBookingDetailPageBinding)bind(component, view, R.layout.fragment_load_board_booking_detail_page);
  }
}
