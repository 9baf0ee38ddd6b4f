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
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_reimburse_fee_view layout, the reimbursement fees of a
 * booking with its rules. It declares no variables.
 */
public abstract class FragmentReimburseFeeViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llReimburseFeeView;

  @NonNull
  public final LinearLayout llReimburseRule;

  @NonNull
  public final LinearLayout llReimbursement;

  @NonNull
  public final RecyclerView rvReimburseFee;

  @NonNull
  public final TextView tvReimbureComment;

  @NonNull
  public final TextView tvReimburseRules;

  @NonNull
  public final TextView tvReimburseRulesBody;

  @NonNull
  public final TextView tvTotalReim;

  protected FragmentReimburseFeeViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llReimburseFeeView, LinearLayout llReimburseRule,
      LinearLayout llReimbursement, RecyclerView rvReimburseFee, TextView tvReimbureComment,
      TextView tvReimburseRules, TextView tvReimburseRulesBody, TextView tvTotalReim) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llReimburseFeeView = llReimburseFeeView;
    this.llReimburseRule = llReimburseRule;
    this.llReimbursement = llReimbursement;
    this.rvReimburseFee = rvReimburseFee;
    this.tvReimbureComment = tvReimbureComment;
    this.tvReimburseRules = tvReimburseRules;
    this.tvReimburseRulesBody = tvReimburseRulesBody;
    this.tvTotalReim = tvTotalReim;
  }

  @NonNull
  public static FragmentReimburseFeeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReimburseFeeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentReimburseFeeViewBinding>inflateInternal(inflater, R.layout.fragment_reimburse_fee_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentReimburseFeeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReimburseFeeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentReimburseFeeViewBinding>inflateInternal(inflater, R.layout.fragment_reimburse_fee_view, null, false, component);
  }

  public static FragmentReimburseFeeViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReimburseFeeViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentReimburseFeeViewBinding)bind(component, view, R.layout.fragment_reimburse_fee_view);
  }
}
