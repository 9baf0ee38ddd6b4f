package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.load_board.load_board.load_board_tab.LoadBoardListViewModel;

/**
 * Typed view references for the fragment_load_board_list layout, one tab of the load board with
 * its filter bar, sort and booking list. Variables: viewModel.
 */
public abstract class FragmentLoadBoardListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout csPickupDate;

  @NonNull
  public final LoadBoardEmptyBookingBinding emptyBooking;

  @NonNull
  public final Group grSort;

  @NonNull
  public final ImageView imgDate;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final LinearLayout layoutCustomFilter;

  @NonNull
  public final ConstraintLayout layoutFilter;

  @NonNull
  public final RecyclerView rcvLoadBoardBooking;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvPickupDate;

  @NonNull
  public final TextView tvSort;

  @Bindable
  protected LoadBoardListViewModel mViewModel;

  protected FragmentLoadBoardListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout csPickupDate,
      LoadBoardEmptyBookingBinding emptyBooking, Group grSort, ImageView imgDate, ImageView ivSort,
      LinearLayout layoutCustomFilter, ConstraintLayout layoutFilter,
      RecyclerView rcvLoadBoardBooking, SwipeRefreshLayout swipeRefreshLayout, TextView tvFilter,
      TextView tvPickupDate, TextView tvSort) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csPickupDate = csPickupDate;
    this.emptyBooking = emptyBooking;
    this.grSort = grSort;
    this.imgDate = imgDate;
    this.ivSort = ivSort;
    this.layoutCustomFilter = layoutCustomFilter;
    this.layoutFilter = layoutFilter;
    this.rcvLoadBoardBooking = rcvLoadBoardBooking;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvFilter = tvFilter;
    this.tvPickupDate = tvPickupDate;
    this.tvSort = tvSort;
  }

  public abstract void setViewModel(@Nullable LoadBoardListViewModel viewModel);

  @Nullable
  public LoadBoardListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLoadBoardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoadBoardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoadBoardListBinding>inflateInternal(inflater, R.layout.fragment_load_board_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoadBoardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoadBoardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLoadBoardListBinding>inflateInternal(inflater, R.layout.fragment_load_board_list, null, false, component);
  }

  public static FragmentLoadBoardListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoadBoardListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoadBoardListBinding)bind(component, view, R.layout.fragment_load_board_list);
  }
}
