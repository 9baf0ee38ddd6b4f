/*
 * Holds typed references to the views of the transaction history layout and offers static
 * factories that create them. The inflate overloads without a component delegate to the ones that
 * take DataBindingUtil.getDefaultComponent(). Those overloads inflate
 * R.layout.fragment_transaction_history through inflateInternal. bind wraps a view of that layout
 * that already exists. A subclass supplies the view objects through the protected constructor,
 * which stores each one in a final field, so the fields are set once and never reassigned.
 * topIntroLayout holds the binding of an included layout rather than a view.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

public abstract class FragmentTransactionHistoryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bubbleMsg;

  @NonNull
  public final ListView detailListview;

  @NonNull
  public final TextView detailNoTransactionTextview;

  @NonNull
  public final View dialogTransactionHistorySep1;

  @NonNull
  public final AppCompatImageView imgInfo;

  @NonNull
  public final LinearLayout layoutTransaction;

  @NonNull
  public final LinearLayout llTotal;

  @NonNull
  public final ImageButton navBtnBack;

  @NonNull
  public final RelativeLayout rlSpinner;

  @NonNull
  public final Spinner spinnerType;

  @NonNull
  public final View statusBar;

  /**
   * This is a binding, not a View; the subclass links it as a contained binding and forwards its
   * own invalidate, pending-check and execute calls to it.
   */
  @NonNull
  public final TopIntroLayoutBinding topIntroLayout;

  @NonNull
  public final TextView tvCurrentBalance;

  @NonNull
  public final TextView tvCurrentBalanceTitle;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the subclass passes
   * 1, for the included binding. The view parameters appear in the same order as the fields.
   */
  protected FragmentTransactionHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bubbleMsg, ListView detailListview,
      TextView detailNoTransactionTextview, View dialogTransactionHistorySep1,
      AppCompatImageView imgInfo, LinearLayout layoutTransaction, LinearLayout llTotal,
      ImageButton navBtnBack, RelativeLayout rlSpinner, Spinner spinnerType, View statusBar,
      TopIntroLayoutBinding topIntroLayout, TextView tvCurrentBalance,
      TextView tvCurrentBalanceTitle) {
    // The base constructor runs before any field is assigned, so no view field may be read until
    // this constructor returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.bubbleMsg = bubbleMsg;
    this.detailListview = detailListview;
    this.detailNoTransactionTextview = detailNoTransactionTextview;
    this.dialogTransactionHistorySep1 = dialogTransactionHistorySep1;
    this.imgInfo = imgInfo;
    this.layoutTransaction = layoutTransaction;
    this.llTotal = llTotal;
    this.navBtnBack = navBtnBack;
    this.rlSpinner = rlSpinner;
    this.spinnerType = spinnerType;
    this.statusBar = statusBar;
    this.topIntroLayout = topIntroLayout;
    this.tvCurrentBalance = tvCurrentBalance;
    this.tvCurrentBalanceTitle = tvCurrentBalanceTitle;
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root. When root is null, nothing is
   * attached.
   */
  @NonNull
  public static FragmentTransactionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTransactionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed to this class, so the object returned is the concrete subclass for
    // fragment_transaction_history.
    return ViewDataBinding.<FragmentTransactionHistoryBinding>inflateInternal(inflater, R.layout.fragment_transaction_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTransactionHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Because there is no parent, the inflated view is not attached and gets no layout params from
    // a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTransactionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This matches the four-argument form with root set to null and attachToRoot set to false.
    return ViewDataBinding.<FragmentTransactionHistoryBinding>inflateInternal(inflater, R.layout.fragment_transaction_history, null, false, component);
  }

  @NonNull
  public static FragmentTransactionHistoryBinding bind(@NonNull View view) {
    // Use this when the view has already been inflated elsewhere, such as by a fragment's own
    // inflater.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTransactionHistoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of fragment_transaction_history, because the base
    // bind picks the binding type by this layout id.
    return (FragmentTransactionHistoryBinding)bind(component, view, R.layout.fragment_transaction_history);
  }
}
