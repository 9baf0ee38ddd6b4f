package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.fragment_wallet, the wallet screen: the intro header, the current balance
 * and processing credit, the top-up button and the list of wallet options.
 */
public abstract class FragmentWalletBinding extends ViewDataBinding {
  @NonNull
  public final Button btnTopUpNow;

  @NonNull
  public final View divider1;

  @NonNull
  public final ProgressBar mainProgressBar;

  @NonNull
  public final RecyclerView rcvWalletOptions;

  @NonNull
  public final TopIntroLayoutBinding topIntroLayout;

  @NonNull
  public final TextView tvCurrentBalance;

  @NonNull
  public final TextView tvCurrentBalanceTitle;

  @NonNull
  public final TextView tvProcessingCredit;

  @NonNull
  public final TextView tvProcessingCreditTitle;

  protected FragmentWalletBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnTopUpNow, View divider1, ProgressBar mainProgressBar, RecyclerView rcvWalletOptions,
      TopIntroLayoutBinding topIntroLayout, TextView tvCurrentBalance,
      TextView tvCurrentBalanceTitle, TextView tvProcessingCredit,
      TextView tvProcessingCreditTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTopUpNow = btnTopUpNow;
    this.divider1 = divider1;
    this.mainProgressBar = mainProgressBar;
    this.rcvWalletOptions = rcvWalletOptions;
    this.topIntroLayout = topIntroLayout;
    this.tvCurrentBalance = tvCurrentBalance;
    this.tvCurrentBalanceTitle = tvCurrentBalanceTitle;
    this.tvProcessingCredit = tvProcessingCredit;
    this.tvProcessingCreditTitle = tvProcessingCreditTitle;
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWalletBinding>inflateInternal(inflater, R.layout.fragment_wallet, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWalletBinding>inflateInternal(inflater, R.layout.fragment_wallet, null, false, component);
  }

  public static FragmentWalletBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWalletBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWalletBinding)bind(component, view, R.layout.fragment_wallet);
  }
}
