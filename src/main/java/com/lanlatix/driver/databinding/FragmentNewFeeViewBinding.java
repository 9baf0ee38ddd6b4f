package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_new_fee_view layout, the fee breakdown of a booking. Fee
 * rows are added at run time to layoutExtraRequirement and groupLanlatixCollect. It declares no
 * variables.
 */
public abstract class FragmentNewFeeViewBinding extends ViewDataBinding {
  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final LinearLayout groupLanlatixCollect;

  @NonNull
  public final RecyclerView grvDriverNetPay;

  @NonNull
  public final ImageView ivBoltNetPrice;

  @NonNull
  public final LinearLayout layoutCashContainer;

  @NonNull
  public final LinearLayout layoutExtraRequirement;

  @NonNull
  public final LinearLayout layoutNetContainer;

  @NonNull
  public final LinearLayout netGroup1;

  @NonNull
  public final RecyclerView rcvExtraServiceNegative;

  @NonNull
  public final TextView tvPaymentMethodLabel;

  @NonNull
  public final TextView tvPaymentMethodValue;

  @NonNull
  public final TextView tvTitleCollectFromCustomer1;

  @NonNull
  public final TextView tvTitleCollectFromCustomer2;

  @NonNull
  public final TextView tvTitleDriverBonus;

  @NonNull
  public final TextView tvTitleLanlatixCommission;

  @NonNull
  public final TextView tvTitleLanlatixPay;

  @NonNull
  public final TextView tvTitleMisc;

  @NonNull
  public final TextView tvTitleNetPayExplain;

  @NonNull
  public final TextView tvTitleSecurityBond;

  @NonNull
  public final TextView tvTitleStandardFare;

  @NonNull
  public final TextView tvTitleTipping;

  @NonNull
  public final TextView tvValueCashFromCustomer1;

  @NonNull
  public final TextView tvValueCashFromCustomer2;

  @NonNull
  public final TextView tvValueDriverBonus;

  @NonNull
  public final TextView tvValueDriverNet;

  @NonNull
  public final TextView tvValueLanlatixCommission;

  @NonNull
  public final TextView tvValueLanlatixPay;

  @NonNull
  public final TextView tvValueMisc;

  @NonNull
  public final TextView tvValueSecurityBond;

  @NonNull
  public final TextView tvValueStandardFare;

  @NonNull
  public final TextView tvValueTipping;

  protected FragmentNewFeeViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider3, View divider4, LinearLayout groupLanlatixCollect,
      RecyclerView grvDriverNetPay, ImageView ivBoltNetPrice, LinearLayout layoutCashContainer,
      LinearLayout layoutExtraRequirement, LinearLayout layoutNetContainer, LinearLayout netGroup1,
      RecyclerView rcvExtraServiceNegative, TextView tvPaymentMethodLabel,
      TextView tvPaymentMethodValue, TextView tvTitleCollectFromCustomer1,
      TextView tvTitleCollectFromCustomer2, TextView tvTitleDriverBonus,
      TextView tvTitleLanlatixCommission, TextView tvTitleLanlatixPay, TextView tvTitleMisc,
      TextView tvTitleNetPayExplain, TextView tvTitleSecurityBond, TextView tvTitleStandardFare,
      TextView tvTitleTipping, TextView tvValueCashFromCustomer1,
      TextView tvValueCashFromCustomer2, TextView tvValueDriverBonus, TextView tvValueDriverNet,
      TextView tvValueLanlatixCommission, TextView tvValueLanlatixPay, TextView tvValueMisc,
      TextView tvValueSecurityBond, TextView tvValueStandardFare, TextView tvValueTipping) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.groupLanlatixCollect = groupLanlatixCollect;
    this.grvDriverNetPay = grvDriverNetPay;
    this.ivBoltNetPrice = ivBoltNetPrice;
    this.layoutCashContainer = layoutCashContainer;
    this.layoutExtraRequirement = layoutExtraRequirement;
    this.layoutNetContainer = layoutNetContainer;
    this.netGroup1 = netGroup1;
    this.rcvExtraServiceNegative = rcvExtraServiceNegative;
    this.tvPaymentMethodLabel = tvPaymentMethodLabel;
    this.tvPaymentMethodValue = tvPaymentMethodValue;
    this.tvTitleCollectFromCustomer1 = tvTitleCollectFromCustomer1;
    this.tvTitleCollectFromCustomer2 = tvTitleCollectFromCustomer2;
    this.tvTitleDriverBonus = tvTitleDriverBonus;
    this.tvTitleLanlatixCommission = tvTitleLanlatixCommission;
    this.tvTitleLanlatixPay = tvTitleLanlatixPay;
    this.tvTitleMisc = tvTitleMisc;
    this.tvTitleNetPayExplain = tvTitleNetPayExplain;
    this.tvTitleSecurityBond = tvTitleSecurityBond;
    this.tvTitleStandardFare = tvTitleStandardFare;
    this.tvTitleTipping = tvTitleTipping;
    this.tvValueCashFromCustomer1 = tvValueCashFromCustomer1;
    this.tvValueCashFromCustomer2 = tvValueCashFromCustomer2;
    this.tvValueDriverBonus = tvValueDriverBonus;
    this.tvValueDriverNet = tvValueDriverNet;
    this.tvValueLanlatixCommission = tvValueLanlatixCommission;
    this.tvValueLanlatixPay = tvValueLanlatixPay;
    this.tvValueMisc = tvValueMisc;
    this.tvValueSecurityBond = tvValueSecurityBond;
    this.tvValueStandardFare = tvValueStandardFare;
    this.tvValueTipping = tvValueTipping;
  }

  @NonNull
  public static FragmentNewFeeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewFeeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNewFeeViewBinding>inflateInternal(inflater, R.layout.fragment_new_fee_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewFeeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewFeeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNewFeeViewBinding>inflateInternal(inflater, R.layout.fragment_new_fee_view, null, false, component);
  }

  public static FragmentNewFeeViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewFeeViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentNewFeeViewBinding)bind(component, view, R.layout.fragment_new_fee_view);
  }
}
