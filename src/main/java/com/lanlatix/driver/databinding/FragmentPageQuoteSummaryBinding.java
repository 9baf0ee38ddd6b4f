package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_page_quote_summary layout, the quote summary page:
 * number of quotes, lowest, average and target price. It declares no variables.
 */
public abstract class FragmentPageQuoteSummaryBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAveragePrice;

  @NonNull
  public final TextView tvLowestPrice;

  @NonNull
  public final TextView tvTargetPrice;

  @NonNull
  public final TextView tvTotalQuotes;

  protected FragmentPageQuoteSummaryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvAveragePrice, TextView tvLowestPrice,
      TextView tvTargetPrice, TextView tvTotalQuotes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAveragePrice = tvAveragePrice;
    this.tvLowestPrice = tvLowestPrice;
    this.tvTargetPrice = tvTargetPrice;
    this.tvTotalQuotes = tvTotalQuotes;
  }

  @NonNull
  public static FragmentPageQuoteSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPageQuoteSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPageQuoteSummaryBinding>inflateInternal(inflater, R.layout.fragment_page_quote_summary, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPageQuoteSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPageQuoteSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPageQuoteSummaryBinding>inflateInternal(inflater, R.layout.fragment_page_quote_summary, null, false, component);
  }

  public static FragmentPageQuoteSummaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPageQuoteSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPageQuoteSummaryBinding)bind(component, view, R.layout.fragment_page_quote_summary);
  }
}
