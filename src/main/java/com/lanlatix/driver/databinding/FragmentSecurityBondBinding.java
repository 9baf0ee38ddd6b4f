package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_security_bond layout, the security-bond balance and its
 * transactions. It declares no variables.
 */
public abstract class FragmentSecurityBondBinding extends ViewDataBinding {
  @NonNull
  public final ListView dialogSecurityBondListview;

  @NonNull
  public final TextView dialogSecurityBondNoTransactionTextview;

  @NonNull
  public final TextView dialogSecurityBondTvRemainingAmountToPay;

  @NonNull
  public final TextView dialogSecurityBondTvSecurityBondBalance;

  @NonNull
  public final ImageButton navBtnBack;

  @NonNull
  public final TopIntroLayoutBinding topIntroLayout;

  @NonNull
  public final TextView tvBalanceLabel;

  @NonNull
  public final TextView tvTitle;

  protected FragmentSecurityBondBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView dialogSecurityBondListview, TextView dialogSecurityBondNoTransactionTextview,
      TextView dialogSecurityBondTvRemainingAmountToPay,
      TextView dialogSecurityBondTvSecurityBondBalance, ImageButton navBtnBack,
      TopIntroLayoutBinding topIntroLayout, TextView tvBalanceLabel, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogSecurityBondListview = dialogSecurityBondListview;
    this.dialogSecurityBondNoTransactionTextview = dialogSecurityBondNoTransactionTextview;
    this.dialogSecurityBondTvRemainingAmountToPay = dialogSecurityBondTvRemainingAmountToPay;
    this.dialogSecurityBondTvSecurityBondBalance = dialogSecurityBondTvSecurityBondBalance;
    this.navBtnBack = navBtnBack;
    this.topIntroLayout = topIntroLayout;
    this.tvBalanceLabel = tvBalanceLabel;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentSecurityBondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecurityBondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSecurityBondBinding>inflateInternal(inflater, R.layout.fragment_security_bond, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSecurityBondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecurityBondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSecurityBondBinding>inflateInternal(inflater, R.layout.fragment_security_bond, null, false, component);
  }

  public static FragmentSecurityBondBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSecurityBondBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSecurityBondBinding)bind(component, view, R.layout.fragment_security_bond);
  }
}
