package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.item_load_board_booking_list, one booking of the load board: pickup,
 * delivery and price, the watch toggle, the expandable details (distance, items, photos, quotes)
 * and the view-details action.
 */
public abstract class ItemLoadBoardBookingListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout groupExpandCollapse;

  @NonNull
  public final ImageView imgExpandCollapse;

  @NonNull
  public final ImageView imgWatching;

  @NonNull
  public final LinearLayout lnWatching;

  @NonNull
  public final TextView tvDelivery;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvItems;

  @NonNull
  public final TextView tvPhotos;

  @NonNull
  public final TextView tvPickup;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvQuotes;

  @NonNull
  public final TextView tvViewDetails;

  @NonNull
  public final TextView tvWatching;

  protected ItemLoadBoardBookingListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout groupExpandCollapse, ImageView imgExpandCollapse,
      ImageView imgWatching, LinearLayout lnWatching, TextView tvDelivery, TextView tvDistance,
      TextView tvItems, TextView tvPhotos, TextView tvPickup, TextView tvPrice, TextView tvQuotes,
      TextView tvViewDetails, TextView tvWatching) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupExpandCollapse = groupExpandCollapse;
    this.imgExpandCollapse = imgExpandCollapse;
    this.imgWatching = imgWatching;
    this.lnWatching = lnWatching;
    this.tvDelivery = tvDelivery;
    this.tvDistance = tvDistance;
    this.tvItems = tvItems;
    this.tvPhotos = tvPhotos;
    this.tvPickup = tvPickup;
    this.tvPrice = tvPrice;
    this.tvQuotes = tvQuotes;
    this.tvViewDetails = tvViewDetails;
    this.tvWatching = tvWatching;
  }

  @NonNull
  public static ItemLoadBoardBookingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLoadBoardBookingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLoadBoardBookingListBinding>inflateInternal(inflater, R.layout.item_load_board_booking_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLoadBoardBookingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLoadBoardBookingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLoadBoardBookingListBinding>inflateInternal(inflater, R.layout.item_load_board_booking_list, null, false, component);
  }

  public static ItemLoadBoardBookingListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLoadBoardBookingListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLoadBoardBookingListBinding)bind(component, view, R.layout.item_load_board_booking_list);
  }
}
