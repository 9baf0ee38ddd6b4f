package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the dialog_balance_summary layout, the breakdown of the wallet
 * balance. It declares no variables.
 */
public abstract class DialogBalanceSummaryBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnNavBack;

  @NonNull
  public final LinearLayout llGovernmentTaxContainer;

  @NonNull
  public final LinearLayout llPayoutBeforeTaxContainer;

  @NonNull
  public final ProgressBar mainProgressBar;

  @NonNull
  public final TopIntroLayoutBinding topIntroLayout;

  @NonNull
  public final TextView tvStartingBalance;

  @NonNull
  public final TextView tvTotalPayoutAmount;

  @NonNull
  public final TextView tvValueAdditions;

  @NonNull
  public final TextView tvValueDeductions;

  @NonNull
  public final TextView tvValueGovernmentTax;

  @NonNull
  public final TextView tvValueMaintainingHold;

  @NonNull
  public final TextView tvValuePayoutBeforeTax;

  @NonNull
  public final TextView tvValueTopUp;

  @NonNull
  public final TextView tvValueTotalBalance;

  @NonNull
  public final TextView tvValueWalletNetEarnings;

  protected DialogBalanceSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnNavBack, LinearLayout llGovernmentTaxContainer,
      LinearLayout llPayoutBeforeTaxContainer, ProgressBar mainProgressBar,
      TopIntroLayoutBinding topIntroLayout, TextView tvStartingBalance,
      TextView tvTotalPayoutAmount, TextView tvValueAdditions, TextView tvValueDeductions,
      TextView tvValueGovernmentTax, TextView tvValueMaintainingHold,
      TextView tvValuePayoutBeforeTax, TextView tvValueTopUp, TextView tvValueTotalBalance,
      TextView tvValueWalletNetEarnings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNavBack = btnNavBack;
    this.llGovernmentTaxContainer = llGovernmentTaxContainer;
    this.llPayoutBeforeTaxContainer = llPayoutBeforeTaxContainer;
    this.mainProgressBar = mainProgressBar;
    this.topIntroLayout = topIntroLayout;
    this.tvStartingBalance = tvStartingBalance;
    this.tvTotalPayoutAmount = tvTotalPayoutAmount;
    this.tvValueAdditions = tvValueAdditions;
    this.tvValueDeductions = tvValueDeductions;
    this.tvValueGovernmentTax = tvValueGovernmentTax;
    this.tvValueMaintainingHold = tvValueMaintainingHold;
    this.tvValuePayoutBeforeTax = tvValuePayoutBeforeTax;
    this.tvValueTopUp = tvValueTopUp;
    this.tvValueTotalBalance = tvValueTotalBalance;
    this.tvValueWalletNetEarnings = tvValueWalletNetEarnings;
  }

  @NonNull
  public static DialogBalanceSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBalanceSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBalanceSummaryBinding>inflateInternal(inflater, R.layout.dialog_balance_summary, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBalanceSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBalanceSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBalanceSummaryBinding>inflateInternal(inflater, R.layout.dialog_balance_summary, null, false, component);
  }

  public static DialogBalanceSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBalanceSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBalanceSummaryBinding)bind(component, view, R.layout.dialog_balance_summary);
  }
}
