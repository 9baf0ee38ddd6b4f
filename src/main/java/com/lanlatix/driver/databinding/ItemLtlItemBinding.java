package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.ItemUI;

/**
 * Binding for R.layout.item_ltl_item, one item of an LTL booking: its header and the unit, type,
 * total weight, unit measure and additional services rows. The variables are the item and its
 * position.
 */
public abstract class ItemLtlItemBinding extends ViewDataBinding {
  @NonNull
  public final View border;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvServices;

  @NonNull
  public final TextView tvTotalWeight;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUnitMeasure;

  @Bindable
  protected ItemUI mItem;

  @Bindable
  protected Integer mPosition;

  protected ItemLtlItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View border, Guideline guideline, ConstraintLayout layoutContent, TextView textView1,
      TextView textView2, TextView textView3, TextView textView4, TextView textView5,
      TextView tvHeader, TextView tvServices, TextView tvTotalWeight, TextView tvType,
      TextView tvUnit, TextView tvUnitMeasure) {
    super(_bindingComponent, _root, _localFieldCount);
    this.border = border;
    this.guideline = guideline;
    this.layoutContent = layoutContent;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.tvHeader = tvHeader;
    this.tvServices = tvServices;
    this.tvTotalWeight = tvTotalWeight;
    this.tvType = tvType;
    this.tvUnit = tvUnit;
    this.tvUnitMeasure = tvUnitMeasure;
  }

  public abstract void setItem(@Nullable ItemUI item);

  @Nullable
  public ItemUI getItem() {
    return mItem;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  @NonNull
  public static ItemLtlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLtlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLtlItemBinding>inflateInternal(inflater, R.layout.item_ltl_item, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLtlItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLtlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLtlItemBinding>inflateInternal(inflater, R.layout.item_ltl_item, null, false, component);
  }

  public static ItemLtlItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLtlItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLtlItemBinding)bind(component, view, R.layout.item_ltl_item);
  }
}
