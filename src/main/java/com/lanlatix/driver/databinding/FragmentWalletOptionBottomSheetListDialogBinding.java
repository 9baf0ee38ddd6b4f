package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.fragment_wallet_option_bottom_sheet_list_dialog, the wallet options sheet:
 * top up, payment amount, transaction history, maintaining hold and security bond.
 */
public abstract class FragmentWalletOptionBottomSheetListDialogBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fWalletOption;

  @NonNull
  public final TextView tvMaintainingHold;

  @NonNull
  public final TextView tvPaymentAmount;

  @NonNull
  public final TextView tvSecurityBond;

  @NonNull
  public final TextView tvTopUp;

  @NonNull
  public final TextView tvTransactionHistory;

  protected FragmentWalletOptionBottomSheetListDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fWalletOption, TextView tvMaintainingHold,
      TextView tvPaymentAmount, TextView tvSecurityBond, TextView tvTopUp,
      TextView tvTransactionHistory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fWalletOption = fWalletOption;
    this.tvMaintainingHold = tvMaintainingHold;
    this.tvPaymentAmount = tvPaymentAmount;
    this.tvSecurityBond = tvSecurityBond;
    this.tvTopUp = tvTopUp;
    this.tvTransactionHistory = tvTransactionHistory;
  }

  @NonNull
  public static FragmentWalletOptionBottomSheetListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWalletOptionBottomSheetListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWalletOptionBottomSheetListDialogBinding>inflateInternal(inflater, R.layout.fragment_wallet_option_bottom_sheet_list_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWalletOptionBottomSheetListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWalletOptionBottomSheetListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWalletOptionBottomSheetListDialogBinding>inflateInternal(inflater, R.layout.fragment_wallet_option_bottom_sheet_list_dialog, null, false, component);
  }

  public static FragmentWalletOptionBottomSheetListDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWalletOptionBottomSheetListDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWalletOptionBottomSheetListDialogBinding)bind(component, view, R.layout.fragment_wallet_option_bottom_sheet_list_dialog);
  }
}
