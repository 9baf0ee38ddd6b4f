package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel;
import com.lanlatix.driver.ui.load_board.filter.model.LocationFilterUI;

/**
 * Binding for R.layout.item_ltl_location_filter, one location of the LTL filter: the location row
 * (icon, address, clear icon), the radius label and the radius slider. The variables are the
 * position, the location, the filter type and the filter dialog's view model.
 */
public abstract class ItemLtlLocationFilterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ConstraintLayout llLocation;

  @NonNull
  public final AppCompatSeekBar sbFilter;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvRadius;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected LocationFilterUI mLocation;

  @Bindable
  protected String mType;

  @Bindable
  protected LTLFilterDialogViewModel mViewModel;

  protected ItemLtlLocationFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClear, ImageView ivLocation, ConstraintLayout llLocation,
      AppCompatSeekBar sbFilter, TextView tvAddress, TextView tvRadius) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClear = ivClear;
    this.ivLocation = ivLocation;
    this.llLocation = llLocation;
    this.sbFilter = sbFilter;
    this.tvAddress = tvAddress;
    this.tvRadius = tvRadius;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setLocation(@Nullable LocationFilterUI location);

  @Nullable
  public LocationFilterUI getLocation() {
    return mLocation;
  }

  public abstract void setType(@Nullable String type);

  @Nullable
  public String getType() {
    return mType;
  }

  public abstract void setViewModel(@Nullable LTLFilterDialogViewModel viewModel);

  @Nullable
  public LTLFilterDialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemLtlLocationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLtlLocationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLtlLocationFilterBinding>inflateInternal(inflater, R.layout.item_ltl_location_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLtlLocationFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLtlLocationFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLtlLocationFilterBinding>inflateInternal(inflater, R.layout.item_ltl_location_filter, null, false, component);
  }

  public static ItemLtlLocationFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLtlLocationFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLtlLocationFilterBinding)bind(component, view, R.layout.item_ltl_location_filter);
  }
}
