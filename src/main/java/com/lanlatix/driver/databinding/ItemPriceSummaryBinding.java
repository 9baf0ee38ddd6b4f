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
 * Binding for R.layout.item_price_summary, one item of the shopping price summary: its number,
 * amount, cost per item and price.
 */
public abstract class ItemPriceSummaryBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCostPerItem;

  @NonNull
  public final TextView tvItemNoLabel;

  @NonNull
  public final TextView tvShoppingItemAmount;

  @NonNull
  public final TextView tvShoppingItemPrice;

  protected ItemPriceSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCostPerItem, TextView tvItemNoLabel, TextView tvShoppingItemAmount,
      TextView tvShoppingItemPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCostPerItem = tvCostPerItem;
    this.tvItemNoLabel = tvItemNoLabel;
    this.tvShoppingItemAmount = tvShoppingItemAmount;
    this.tvShoppingItemPrice = tvShoppingItemPrice;
  }

  @NonNull
  public static ItemPriceSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPriceSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPriceSummaryBinding>inflateInternal(inflater, R.layout.item_price_summary, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPriceSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPriceSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPriceSummaryBinding>inflateInternal(inflater, R.layout.item_price_summary, null, false, component);
  }

  public static ItemPriceSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPriceSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPriceSummaryBinding)bind(component, view, R.layout.item_price_summary);
  }
}
