package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_low_balance layout, shown while the wallet balance is
 * below the minimum. It declares no variables.
 */
public abstract class FragmentLowBalanceBinding extends ViewDataBinding {
  @NonNull
  public final Button btnTopUp;

  @NonNull
  public final TextView tvDescription;

  protected FragmentLowBalanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnTopUp, TextView tvDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTopUp = btnTopUp;
    this.tvDescription = tvDescription;
  }

  @NonNull
  public static FragmentLowBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLowBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLowBalanceBinding>inflateInternal(inflater, R.layout.fragment_low_balance, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLowBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLowBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLowBalanceBinding>inflateInternal(inflater, R.layout.fragment_low_balance, null, false, component);
  }

  public static FragmentLowBalanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLowBalanceBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLowBalanceBinding)bind(component, view, R.layout.fragment_low_balance);
  }
}
