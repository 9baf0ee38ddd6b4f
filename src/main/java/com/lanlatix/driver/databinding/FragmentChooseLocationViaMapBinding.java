package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_choose_location_via_map layout, where the driver picks a
 * location on the map. It declares no variables.
 */
public abstract class FragmentChooseLocationViaMapBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSetLocation;

  @NonNull
  public final ProgressBar chooseLocationProgressBar;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivFakeView;

  @NonNull
  public final FrameLayout map;

  @NonNull
  public final RelativeLayout rlSearchLocation;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDescription;

  protected FragmentChooseLocationViaMapBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnSetLocation, ProgressBar chooseLocationProgressBar,
      ImageView ivError, ImageView ivFakeView, FrameLayout map, RelativeLayout rlSearchLocation,
      TextView tvAddress, TextView tvDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSetLocation = btnSetLocation;
    this.chooseLocationProgressBar = chooseLocationProgressBar;
    this.ivError = ivError;
    this.ivFakeView = ivFakeView;
    this.map = map;
    this.rlSearchLocation = rlSearchLocation;
    this.tvAddress = tvAddress;
    this.tvDescription = tvDescription;
  }

  @NonNull
  public static FragmentChooseLocationViaMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChooseLocationViaMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChooseLocationViaMapBinding>inflateInternal(inflater, R.layout.fragment_choose_location_via_map, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChooseLocationViaMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChooseLocationViaMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChooseLocationViaMapBinding>inflateInternal(inflater, R.layout.fragment_choose_location_via_map, null, false, component);
  }

  public static FragmentChooseLocationViaMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChooseLocationViaMapBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentChooseLocationViaMapBinding)bind(component, view, R.layout.fragment_choose_location_via_map);
  }
}
