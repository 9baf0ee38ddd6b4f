/*
 * Declares typed fields for the views of R.layout.fragment_reimbursement and the static entry
 * points that create a binding for it. The inflate overloads go through
 * ViewDataBinding.inflateInternal, and bind wraps a view that is already inflated. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the
 * view instances through the protected constructor.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

public abstract class FragmentReimbursementBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout activityReimbursementsFeeView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final NestedScrollView nsrvLayoutSubmit;

  @NonNull
  public final RecyclerView rcvCustomReimbursement;

  @NonNull
  public final RecyclerView rcvParking;

  @NonNull
  public final RecyclerView rcvTolls;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTitle;

  /**
   * The subclass passes each view it found in the layout, plus the count of observed fields that
   * the base class sizes its observer slots by.
   */
  protected FragmentReimbursementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout activityReimbursementsFeeView, Button btnSubmit, NestedScrollView nsrvLayoutSubmit,
      RecyclerView rcvCustomReimbursement, RecyclerView rcvParking, RecyclerView rcvTolls,
      View statusBar, TextView tvTimer, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityReimbursementsFeeView = activityReimbursementsFeeView;
    this.btnSubmit = btnSubmit;
    this.nsrvLayoutSubmit = nsrvLayoutSubmit;
    this.rcvCustomReimbursement = rcvCustomReimbursement;
    this.rcvParking = rcvParking;
    this.rcvTolls = rcvTolls;
    this.statusBar = statusBar;
    this.tvTimer = tvTimer;
    this.tvTitle = tvTitle;
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root; otherwise root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentReimbursementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentReimbursementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentReimbursementBinding>inflateInternal(inflater, R.layout.fragment_reimbursement, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so no parent layout parameters are applied.
   */
  @NonNull
  public static FragmentReimbursementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentReimbursementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentReimbursementBinding>inflateInternal(inflater, R.layout.fragment_reimbursement, null, false, component);
  }

  /**
   * The view must come from fragment_reimbursement, because the result is cast to this type.
   */
  public static FragmentReimbursementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentReimbursementBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentReimbursementBinding)bind(component, view, R.layout.fragment_reimbursement);
  }
}
