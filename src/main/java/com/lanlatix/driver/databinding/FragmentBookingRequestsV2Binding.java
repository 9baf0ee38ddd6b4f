package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.new_requests.BookingRequestsV2ViewModel;

/**
 * Typed view references for the fragment_booking_requests_v2 layout, the list of booking requests
 * with a driver-status area above it. Variables: viewModel.
 */
public abstract class FragmentBookingRequestsV2Binding extends ViewDataBinding {
  @NonNull
  public final ListView lvRequestBookingList;

  @NonNull
  public final FrameLayout statusLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @Bindable
  protected BookingRequestsV2ViewModel mViewModel;

  protected FragmentBookingRequestsV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView lvRequestBookingList, FrameLayout statusLayout,
      SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvRequestBookingList = lvRequestBookingList;
    this.statusLayout = statusLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  public abstract void setViewModel(@Nullable BookingRequestsV2ViewModel viewModel);

  @Nullable
  public BookingRequestsV2ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentBookingRequestsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookingRequestsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBookingRequestsV2Binding>inflateInternal(inflater, R.layout.fragment_booking_requests_v2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBookingRequestsV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBookingRequestsV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBookingRequestsV2Binding>inflateInternal(inflater, R.layout.fragment_booking_requests_v2, null, false, component);
  }

  public static FragmentBookingRequestsV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBookingRequestsV2Binding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentBookingRequestsV2Binding)bind(component, view, R.layout.fragment_booking_requests_v2);
  }
}
