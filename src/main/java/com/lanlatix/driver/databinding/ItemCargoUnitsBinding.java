package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.item_cargo_units, one handling unit of the cargo: its icon, name, weight and
 * volume, the liquid or refrigerated mark and the description with its read-more toggle.
 */
public abstract class ItemCargoUnitsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivUnitIcon;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvLiquidRefrigerated;

  @NonNull
  public final TextView tvReadMore;

  @NonNull
  public final TextView tvUnitName;

  @NonNull
  public final TextView tvWeightVolume;

  protected ItemCargoUnitsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivUnitIcon, TextView tvDescription, TextView tvLiquidRefrigerated,
      TextView tvReadMore, TextView tvUnitName, TextView tvWeightVolume) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUnitIcon = ivUnitIcon;
    this.tvDescription = tvDescription;
    this.tvLiquidRefrigerated = tvLiquidRefrigerated;
    this.tvReadMore = tvReadMore;
    this.tvUnitName = tvUnitName;
    this.tvWeightVolume = tvWeightVolume;
  }

  @NonNull
  public static ItemCargoUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCargoUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCargoUnitsBinding>inflateInternal(inflater, R.layout.item_cargo_units, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCargoUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCargoUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemCargoUnitsBinding>inflateInternal(inflater, R.layout.item_cargo_units, null, false, component);
  }

  public static ItemCargoUnitsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCargoUnitsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemCargoUnitsBinding)bind(component, view, R.layout.item_cargo_units);
  }
}
