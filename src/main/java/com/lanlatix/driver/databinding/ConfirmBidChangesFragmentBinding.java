package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the confirm_bid_changes_fragment layout, which lists the location and
 * item changes of a bid before it is confirmed. It declares no variables.
 */
public abstract class ConfirmBidChangesFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final RecyclerView rcvItemChanges;

  @NonNull
  public final RecyclerView rcvLocationChanges;

  @NonNull
  public final TextView tvAmount;

  protected ConfirmBidChangesFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnConfirm, RecyclerView rcvItemChanges,
      RecyclerView rcvLocationChanges, TextView tvAmount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.rcvItemChanges = rcvItemChanges;
    this.rcvLocationChanges = rcvLocationChanges;
    this.tvAmount = tvAmount;
  }

  @NonNull
  public static ConfirmBidChangesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmBidChangesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ConfirmBidChangesFragmentBinding>inflateInternal(inflater, R.layout.confirm_bid_changes_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static ConfirmBidChangesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConfirmBidChangesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConfirmBidChangesFragmentBinding>inflateInternal(inflater, R.layout.confirm_bid_changes_fragment, null, false, component);
  }

  public static ConfirmBidChangesFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfirmBidChangesFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ConfirmBidChangesFragmentBinding)bind(component, view, R.layout.confirm_bid_changes_fragment);
  }
}
