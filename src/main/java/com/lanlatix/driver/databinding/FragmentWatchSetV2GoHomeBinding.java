package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.fragment_watch_set_v2_go_home, the go-home watch set: the home address with
 * its edit row and the go-home and leave-home switches.
 */
public abstract class FragmentWatchSetV2GoHomeBinding extends ViewDataBinding {
  @NonNull
  public final LayoutSwitchWithTooltipsBinding goHome;

  @NonNull
  public final LayoutSwitchWithTooltipsBinding leaveHome;

  @NonNull
  public final LinearLayout lnEditAddress;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final View vDivider;

  protected FragmentWatchSetV2GoHomeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LayoutSwitchWithTooltipsBinding goHome,
      LayoutSwitchWithTooltipsBinding leaveHome, LinearLayout lnEditAddress, TextView tvAddress,
      View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goHome = goHome;
    this.leaveHome = leaveHome;
    this.lnEditAddress = lnEditAddress;
    this.tvAddress = tvAddress;
    this.vDivider = vDivider;
  }

  @NonNull
  public static FragmentWatchSetV2GoHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWatchSetV2GoHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWatchSetV2GoHomeBinding>inflateInternal(inflater, R.layout.fragment_watch_set_v2_go_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWatchSetV2GoHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWatchSetV2GoHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWatchSetV2GoHomeBinding>inflateInternal(inflater, R.layout.fragment_watch_set_v2_go_home, null, false, component);
  }

  public static FragmentWatchSetV2GoHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWatchSetV2GoHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWatchSetV2GoHomeBinding)bind(component, view, R.layout.fragment_watch_set_v2_go_home);
  }
}
