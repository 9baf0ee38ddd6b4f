package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel;
import com.lanlatix.driver.ui.load_board.booking_manage.confirm_bid.ConfirmBidViewModel;

/**
 * Typed view references for the confirm_bid_fragment layout, the bid summary with its policy
 * check boxes and the confirm button. Variables: viewModel, manageViewModel.
 */
public abstract class ConfirmBidFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirmBid;

  @NonNull
  public final RecyclerView rcvContent;

  @Bindable
  protected ConfirmBidViewModel mViewModel;

  @Bindable
  protected LTLBookingManageViewModel mManageViewModel;

  protected ConfirmBidFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnConfirmBid, RecyclerView rcvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirmBid = btnConfirmBid;
    this.rcvContent = rcvContent;
  }

  public abstract void setViewModel(@Nullable ConfirmBidViewModel viewModel);

  @Nullable
  public ConfirmBidViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setManageViewModel(@Nullable LTLBookingManageViewModel manageViewModel);

  @Nullable
  public LTLBookingManageViewModel getManageViewModel() {
    return mManageViewModel;
  }

  @NonNull
  public static ConfirmBidFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmBidFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConfirmBidFragmentBinding>inflateInternal(inflater, R.layout.confirm_bid_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ConfirmBidFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmBidFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConfirmBidFragmentBinding>inflateInternal(inflater, R.layout.confirm_bid_fragment, null, false, component);
  }

  public static ConfirmBidFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfirmBidFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ConfirmBidFragmentBinding)bind(component, view, R.layout.confirm_bid_fragment);
  }
}
