package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_shopping layout, the shopping order of a booking: items,
 * bags, discount and total. It declares no variables.
 */
public abstract class FragmentShoppingBinding extends ViewDataBinding {
  @NonNull
  public final NumberOfUnreadMessageBinding bookingNavBtnPhoneCallUnreadLayout;

  @NonNull
  public final Button btConfirmCheckout;

  @NonNull
  public final EditText edDiscount;

  @NonNull
  public final EditText edShoppingBags;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivAddBags;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final ImageView ivItemBreakdown;

  @NonNull
  public final ImageView ivSubtractBags;

  @NonNull
  public final LinearLayout llShoppingBagsQuantity;

  @NonNull
  public final RecyclerView rcvShopping;

  @NonNull
  public final SwitchCompat sLockItem;

  @NonNull
  public final TextView tvAddOrEditDiscount;

  @NonNull
  public final TextView tvAddOrEditShoppingBags;

  @NonNull
  public final TextView tvDiscountCurrency;

  @NonNull
  public final TextView tvDiscountPrice;

  @NonNull
  public final TextView tvFund;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceSummary;

  @NonNull
  public final TextView tvShoppingBagsAmount;

  @NonNull
  public final TextView tvShoppingBagsCurrency;

  @NonNull
  public final TextView tvShoppingBagsPrice;

  @NonNull
  public final TextView tvSwitchLock;

  @NonNull
  public final TextView tvSwitchUnlock;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalItemQuantity;

  @NonNull
  public final TextView tvWarning;

  protected FragmentShoppingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NumberOfUnreadMessageBinding bookingNavBtnPhoneCallUnreadLayout, Button btConfirmCheckout,
      EditText edDiscount, EditText edShoppingBags, ImageButton ibBack, ImageView ivAddBags,
      ImageView ivCall, ImageView ivItemBreakdown, ImageView ivSubtractBags,
      LinearLayout llShoppingBagsQuantity, RecyclerView rcvShopping, SwitchCompat sLockItem,
      TextView tvAddOrEditDiscount, TextView tvAddOrEditShoppingBags, TextView tvDiscountCurrency,
      TextView tvDiscountPrice, TextView tvFund, TextView tvPrice, TextView tvPriceSummary,
      TextView tvShoppingBagsAmount, TextView tvShoppingBagsCurrency, TextView tvShoppingBagsPrice,
      TextView tvSwitchLock, TextView tvSwitchUnlock, TextView tvTotal,
      TextView tvTotalItemQuantity, TextView tvWarning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookingNavBtnPhoneCallUnreadLayout = bookingNavBtnPhoneCallUnreadLayout;
    this.btConfirmCheckout = btConfirmCheckout;
    this.edDiscount = edDiscount;
    this.edShoppingBags = edShoppingBags;
    this.ibBack = ibBack;
    this.ivAddBags = ivAddBags;
    this.ivCall = ivCall;
    this.ivItemBreakdown = ivItemBreakdown;
    this.ivSubtractBags = ivSubtractBags;
    this.llShoppingBagsQuantity = llShoppingBagsQuantity;
    this.rcvShopping = rcvShopping;
    this.sLockItem = sLockItem;
    this.tvAddOrEditDiscount = tvAddOrEditDiscount;
    this.tvAddOrEditShoppingBags = tvAddOrEditShoppingBags;
    this.tvDiscountCurrency = tvDiscountCurrency;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvFund = tvFund;
    this.tvPrice = tvPrice;
    this.tvPriceSummary = tvPriceSummary;
    this.tvShoppingBagsAmount = tvShoppingBagsAmount;
    this.tvShoppingBagsCurrency = tvShoppingBagsCurrency;
    this.tvShoppingBagsPrice = tvShoppingBagsPrice;
    this.tvSwitchLock = tvSwitchLock;
    this.tvSwitchUnlock = tvSwitchUnlock;
    this.tvTotal = tvTotal;
    this.tvTotalItemQuantity = tvTotalItemQuantity;
    this.tvWarning = tvWarning;
  }

  @NonNull
  public static FragmentShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShoppingBinding>inflateInternal(inflater, R.layout.fragment_shopping, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentShoppingBinding>inflateInternal(inflater, R.layout.fragment_shopping, null, false, component);
  }

  public static FragmentShoppingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShoppingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentShoppingBinding)bind(component, view, R.layout.fragment_shopping);
  }
}
