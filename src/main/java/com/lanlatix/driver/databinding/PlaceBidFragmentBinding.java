package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.load_board.booking_manage.place_bid.PlaceBidViewModel;

/**
 * Binding for R.layout.place_bid_fragment, the place-bid screen: the header pager with its tabs,
 * the bid-the-target-price row, the transit times and additional services to confirm, the amount to
 * enter and the next button.
 */
public abstract class PlaceBidFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final Button btnBidTargetPrice;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final View div1;

  @NonNull
  public final View div2;

  @NonNull
  public final View divBottom;

  @NonNull
  public final EditText edPrice;

  @NonNull
  public final TabLayout headerTab;

  @NonNull
  public final ImageView ivBidTargetPrice;

  @NonNull
  public final ImageView ivLocationServiceUnconfirmed;

  @NonNull
  public final ImageView ivServiceUnconfirmed;

  @NonNull
  public final ConstraintLayout layoutAdditionalServices;

  @NonNull
  public final ConstraintLayout layoutEnterAmount;

  @NonNull
  public final ConstraintLayout layoutTargetBidPrice;

  @NonNull
  public final ConstraintLayout layoutTransitTimes;

  @NonNull
  public final NestedScrollView placeBidFragmentContainer;

  @NonNull
  public final RecyclerView rcvItem;

  @NonNull
  public final RecyclerView rcvLocation;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvAdditionalServiceLb;

  @NonNull
  public final TextView tvAdditionalServiceUnconfirmed;

  @NonNull
  public final TextView tvBidTargetPrice;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final TextView tvEnterAmount;

  @NonNull
  public final TextView tvLocationServiceUnconfirmed;

  @NonNull
  public final TextView tvTransitTimeLb;

  @NonNull
  public final ViewPager2 vpHeader;

  @Bindable
  protected PlaceBidViewModel mViewModel;

  protected PlaceBidFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout bottomContainer, Button btnBidTargetPrice, Button btnNext, View div1, View div2,
      View divBottom, EditText edPrice, TabLayout headerTab, ImageView ivBidTargetPrice,
      ImageView ivLocationServiceUnconfirmed, ImageView ivServiceUnconfirmed,
      ConstraintLayout layoutAdditionalServices, ConstraintLayout layoutEnterAmount,
      ConstraintLayout layoutTargetBidPrice, ConstraintLayout layoutTransitTimes,
      NestedScrollView placeBidFragmentContainer, RecyclerView rcvItem, RecyclerView rcvLocation,
      TextView textView1, TextView textView2, TextView tvAdditionalServiceLb,
      TextView tvAdditionalServiceUnconfirmed, TextView tvBidTargetPrice, TextView tvCurrency,
      TextView tvEnterAmount, TextView tvLocationServiceUnconfirmed, TextView tvTransitTimeLb,
      ViewPager2 vpHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomContainer = bottomContainer;
    this.btnBidTargetPrice = btnBidTargetPrice;
    this.btnNext = btnNext;
    this.div1 = div1;
    this.div2 = div2;
    this.divBottom = divBottom;
    this.edPrice = edPrice;
    this.headerTab = headerTab;
    this.ivBidTargetPrice = ivBidTargetPrice;
    this.ivLocationServiceUnconfirmed = ivLocationServiceUnconfirmed;
    this.ivServiceUnconfirmed = ivServiceUnconfirmed;
    this.layoutAdditionalServices = layoutAdditionalServices;
    this.layoutEnterAmount = layoutEnterAmount;
    this.layoutTargetBidPrice = layoutTargetBidPrice;
    this.layoutTransitTimes = layoutTransitTimes;
    this.placeBidFragmentContainer = placeBidFragmentContainer;
    this.rcvItem = rcvItem;
    this.rcvLocation = rcvLocation;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.tvAdditionalServiceLb = tvAdditionalServiceLb;
    this.tvAdditionalServiceUnconfirmed = tvAdditionalServiceUnconfirmed;
    this.tvBidTargetPrice = tvBidTargetPrice;
    this.tvCurrency = tvCurrency;
    this.tvEnterAmount = tvEnterAmount;
    this.tvLocationServiceUnconfirmed = tvLocationServiceUnconfirmed;
    this.tvTransitTimeLb = tvTransitTimeLb;
    this.vpHeader = vpHeader;
  }

  public abstract void setViewModel(@Nullable PlaceBidViewModel viewModel);

  @Nullable
  public PlaceBidViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static PlaceBidFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceBidFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlaceBidFragmentBinding>inflateInternal(inflater, R.layout.place_bid_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static PlaceBidFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaceBidFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PlaceBidFragmentBinding>inflateInternal(inflater, R.layout.place_bid_fragment, null, false, component);
  }

  public static PlaceBidFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaceBidFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (PlaceBidFragmentBinding)bind(component, view, R.layout.place_bid_fragment);
  }
}
