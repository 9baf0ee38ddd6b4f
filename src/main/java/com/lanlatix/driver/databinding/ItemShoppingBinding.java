package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.item_shopping, one shopping item: the customer's item (number, brand,
 * description, quantity, photo) and the driver's update (availability, same brand or not with the
 * driver's brand and photo, same quantity or not with the driver's quantity, and the price).
 */
public abstract class ItemShoppingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout backgroundCustomerPhoto;

  @NonNull
  public final FrameLayout backgroundDriverPhoto;

  @NonNull
  public final CheckBox cbAvailable;

  @NonNull
  public final EditText edDriverBrand;

  @NonNull
  public final EditText edPrice;

  @NonNull
  public final LinearLayout groupSameQuantity;

  @NonNull
  public final LinearLayout itemBackground;

  @NonNull
  public final ImageView ivAddQuantity;

  @NonNull
  public final ImageView ivItemPictureFromCus;

  @NonNull
  public final ImageView ivItemPictureFromDriver;

  @NonNull
  public final ImageView ivSubtractQuantity;

  @NonNull
  public final LinearLayout layoutDriverUpdate;

  @NonNull
  public final LinearLayout lnBrandImage;

  @NonNull
  public final LinearLayout shoppingItemHeader;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final EditText tvDriverQuantity;

  @NonNull
  public final TextView tvItemBrand;

  @NonNull
  public final TextView tvItemDescription;

  @NonNull
  public final TextView tvItemNo;

  @NonNull
  public final TextView tvItemQuantityLabel;

  @NonNull
  public final TextView tvNoSameBrand;

  @NonNull
  public final TextView tvNoSameQuantity;

  @NonNull
  public final TextView tvYesSameBrand;

  @NonNull
  public final TextView tvYesSameQuantity;

  @NonNull
  public final View vDivider;

  protected ItemShoppingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout backgroundCustomerPhoto, FrameLayout backgroundDriverPhoto, CheckBox cbAvailable,
      EditText edDriverBrand, EditText edPrice, LinearLayout groupSameQuantity,
      LinearLayout itemBackground, ImageView ivAddQuantity, ImageView ivItemPictureFromCus,
      ImageView ivItemPictureFromDriver, ImageView ivSubtractQuantity,
      LinearLayout layoutDriverUpdate, LinearLayout lnBrandImage, LinearLayout shoppingItemHeader,
      TextView tvCurrency, EditText tvDriverQuantity, TextView tvItemBrand,
      TextView tvItemDescription, TextView tvItemNo, TextView tvItemQuantityLabel,
      TextView tvNoSameBrand, TextView tvNoSameQuantity, TextView tvYesSameBrand,
      TextView tvYesSameQuantity, View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundCustomerPhoto = backgroundCustomerPhoto;
    this.backgroundDriverPhoto = backgroundDriverPhoto;
    this.cbAvailable = cbAvailable;
    this.edDriverBrand = edDriverBrand;
    this.edPrice = edPrice;
    this.groupSameQuantity = groupSameQuantity;
    this.itemBackground = itemBackground;
    this.ivAddQuantity = ivAddQuantity;
    this.ivItemPictureFromCus = ivItemPictureFromCus;
    this.ivItemPictureFromDriver = ivItemPictureFromDriver;
    this.ivSubtractQuantity = ivSubtractQuantity;
    this.layoutDriverUpdate = layoutDriverUpdate;
    this.lnBrandImage = lnBrandImage;
    this.shoppingItemHeader = shoppingItemHeader;
    this.tvCurrency = tvCurrency;
    this.tvDriverQuantity = tvDriverQuantity;
    this.tvItemBrand = tvItemBrand;
    this.tvItemDescription = tvItemDescription;
    this.tvItemNo = tvItemNo;
    this.tvItemQuantityLabel = tvItemQuantityLabel;
    this.tvNoSameBrand = tvNoSameBrand;
    this.tvNoSameQuantity = tvNoSameQuantity;
    this.tvYesSameBrand = tvYesSameBrand;
    this.tvYesSameQuantity = tvYesSameQuantity;
    this.vDivider = vDivider;
  }

  @NonNull
  public static ItemShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemShoppingBinding>inflateInternal(inflater, R.layout.item_shopping, root, attachToRoot, component);
  }

  @NonNull
  public static ItemShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemShoppingBinding>inflateInternal(inflater, R.layout.item_shopping, null, false, component);
  }

  public static ItemShoppingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemShoppingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemShoppingBinding)bind(component, view, R.layout.item_shopping);
  }
}
