package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_shopping_price_summary layout, the price breakdown of a
 * shopping order. It declares no variables.
 */
public abstract class FragmentShoppingPriceSummaryBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView ivCall;

  @NonNull
  public final RecyclerView rcvItemPriceSummary;

  @NonNull
  public final TextView tvDiscountLabel;

  @NonNull
  public final TextView tvDiscountPrice;

  @NonNull
  public final TextView tvItemLabel;

  @NonNull
  public final TextView tvShoppingBagsAmount;

  @NonNull
  public final TextView tvShoppingBagsCost;

  @NonNull
  public final TextView tvShoppingBagsLabel;

  @NonNull
  public final TextView tvShoppingBagsPrice;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalLabel;

  protected FragmentShoppingPriceSummaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton ibBack, ImageView ivCall, RecyclerView rcvItemPriceSummary,
      TextView tvDiscountLabel, TextView tvDiscountPrice, TextView tvItemLabel,
      TextView tvShoppingBagsAmount, TextView tvShoppingBagsCost, TextView tvShoppingBagsLabel,
      TextView tvShoppingBagsPrice, TextView tvTotal, TextView tvTotalLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibBack = ibBack;
    this.ivCall = ivCall;
    this.rcvItemPriceSummary = rcvItemPriceSummary;
    this.tvDiscountLabel = tvDiscountLabel;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvItemLabel = tvItemLabel;
    this.tvShoppingBagsAmount = tvShoppingBagsAmount;
    this.tvShoppingBagsCost = tvShoppingBagsCost;
    this.tvShoppingBagsLabel = tvShoppingBagsLabel;
    this.tvShoppingBagsPrice = tvShoppingBagsPrice;
    this.tvTotal = tvTotal;
    this.tvTotalLabel = tvTotalLabel;
  }

  @NonNull
  public static FragmentShoppingPriceSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShoppingPriceSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShoppingPriceSummaryBinding>inflateInternal(inflater, R.layout.fragment_shopping_price_summary, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentShoppingPriceSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShoppingPriceSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentShoppingPriceSummaryBinding>inflateInternal(inflater, R.layout.fragment_shopping_price_summary, null, false, component);
  }

  public static FragmentShoppingPriceSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShoppingPriceSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentShoppingPriceSummaryBinding)bind(component, view, R.layout.fragment_shopping_price_summary);
  }
}
