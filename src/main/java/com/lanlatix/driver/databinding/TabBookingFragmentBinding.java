package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.TabBookingViewModel;

/**
 * Binding for R.layout.tab_booking_fragment, the booking tab of an LTL booking: the header pager
 * with its tabs, the booking summary (id, customer and call, listing start and end, transport mode,
 * payment, quotes), the items, and the photos with their empty state.
 */
public abstract class TabBookingFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAtPhotosSection;

  @NonNull
  public final Button btnAtSummarySection;

  @NonNull
  public final ImageView btnCall;

  @NonNull
  public final Button btnUpdateProgress;

  @NonNull
  public final LinearLayout grEmpty;

  @NonNull
  public final TabLayout headerTab;

  @NonNull
  public final ImageView ivPaymentType;

  @NonNull
  public final LinearLayout layoutItems;

  @NonNull
  public final LinearLayout layoutWinToClear;

  @NonNull
  public final RecyclerView rcvItems;

  @NonNull
  public final RecyclerView rcvPhotos;

  @NonNull
  public final NestedScrollView tabBookingFragmentContainer;

  @NonNull
  public final TextView tvAttachmentEmptyMessage;

  @NonNull
  public final TextView tvBookingId;

  @NonNull
  public final TextView tvCraftFromTo;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final TextView tvListingEnd;

  @NonNull
  public final TextView tvListingStart;

  @NonNull
  public final TextView tvPaymentMethod;

  @NonNull
  public final TextView tvPhotos;

  @NonNull
  public final TextView tvQuoteLabel;

  @NonNull
  public final TextView tvQuotes;

  @NonNull
  public final TextView tvTotalItemsAndWeight;

  @NonNull
  public final TextView tvTransportMode;

  @NonNull
  public final ViewPager2 vpHeader;

  @Bindable
  protected TabBookingViewModel mViewModel;

  protected TabBookingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAtPhotosSection, Button btnAtSummarySection, ImageView btnCall,
      Button btnUpdateProgress, LinearLayout grEmpty, TabLayout headerTab, ImageView ivPaymentType,
      LinearLayout layoutItems, LinearLayout layoutWinToClear, RecyclerView rcvItems,
      RecyclerView rcvPhotos, NestedScrollView tabBookingFragmentContainer,
      TextView tvAttachmentEmptyMessage, TextView tvBookingId, TextView tvCraftFromTo,
      TextView tvCustomer, TextView tvListingEnd, TextView tvListingStart, TextView tvPaymentMethod,
      TextView tvPhotos, TextView tvQuoteLabel, TextView tvQuotes, TextView tvTotalItemsAndWeight,
      TextView tvTransportMode, ViewPager2 vpHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAtPhotosSection = btnAtPhotosSection;
    this.btnAtSummarySection = btnAtSummarySection;
    this.btnCall = btnCall;
    this.btnUpdateProgress = btnUpdateProgress;
    this.grEmpty = grEmpty;
    this.headerTab = headerTab;
    this.ivPaymentType = ivPaymentType;
    this.layoutItems = layoutItems;
    this.layoutWinToClear = layoutWinToClear;
    this.rcvItems = rcvItems;
    this.rcvPhotos = rcvPhotos;
    this.tabBookingFragmentContainer = tabBookingFragmentContainer;
    this.tvAttachmentEmptyMessage = tvAttachmentEmptyMessage;
    this.tvBookingId = tvBookingId;
    this.tvCraftFromTo = tvCraftFromTo;
    this.tvCustomer = tvCustomer;
    this.tvListingEnd = tvListingEnd;
    this.tvListingStart = tvListingStart;
    this.tvPaymentMethod = tvPaymentMethod;
    this.tvPhotos = tvPhotos;
    this.tvQuoteLabel = tvQuoteLabel;
    this.tvQuotes = tvQuotes;
    this.tvTotalItemsAndWeight = tvTotalItemsAndWeight;
    this.tvTransportMode = tvTransportMode;
    this.vpHeader = vpHeader;
  }

  public abstract void setViewModel(@Nullable TabBookingViewModel viewModel);

  @Nullable
  public TabBookingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TabBookingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabBookingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TabBookingFragmentBinding>inflateInternal(inflater, R.layout.tab_booking_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static TabBookingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TabBookingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TabBookingFragmentBinding>inflateInternal(inflater, R.layout.tab_booking_fragment, null, false, component);
  }

  public static TabBookingFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TabBookingFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (TabBookingFragmentBinding)bind(component, view, R.layout.tab_booking_fragment);
  }
}
