/*
 * Declares the typed view handles and the bindable view model for the new-booking-requests screen,
 * plus static factories that create an instance from a layout inflater or from an existing view.
 * Each factory overload without a component argument passes DataBindingUtil's default component to
 * its deprecated counterpart. That counterpart calls the inflate or bind helper of ViewDataBinding
 * with the fragment_new_booking_request_v3 layout. Subclasses receive every view through the
 * constructor and supply setViewModel.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.new_requests.v3.BookingNewRequestsV3ViewModel;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Abstract because setViewModel is left to a subclass. Callers read the views through the public
 * final fields below, which are fixed once the constructor runs.
 */
public abstract class FragmentNewBookingRequestV3Binding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CardView btnRefresh;

  @NonNull
  public final ConstraintLayout emptyContainer;

  @NonNull
  public final LinearLayout filterPanelBody;

  @NonNull
  public final LinearLayout filterPanelContainer;

  @NonNull
  public final View filterPanelDivider;

  @NonNull
  public final LinearLayout filterPanelHeader;

  @NonNull
  public final LinearLayout filterSortedByBanner;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final Group groupWaiting;

  @NonNull
  public final ImageView ivFilterChevron;

  @NonNull
  public final RecyclerView rcvNewRequest;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout tabSwitchBar;

  @NonNull
  public final View tabSwitchThumb;

  @NonNull
  public final FrameLayout tabSwitchToggle;

  @NonNull
  public final View tabSwitchUnderline;

  @NonNull
  public final TextView tvBookingComingSoon;

  @NonNull
  public final TextView tvFilterSelectedSummary;

  @NonNull
  public final TextView tvFiltersLabel;

  @NonNull
  public final TextView tvNewBookingsButton;

  @NonNull
  public final TextView tvPillLater;

  @NonNull
  public final TextView tvPillToday;

  @NonNull
  public final TextView tvPillTomorrow;

  @NonNull
  public final TextView tvTabFilterView;

  @NonNull
  public final TextView tvTabSmartView;

  @NonNull
  public final TextView tvWaitHere;

  @NonNull
  public final View vBorder;

  /**
   * Backing field for getViewModel, marked bindable. This class never assigns it, so it stays null
   * until a subclass's setViewModel stores a model.
   */
  @Bindable
  protected BookingNewRequestsV3ViewModel mViewModel;

  /**
   * _localFieldCount is forwarded unchanged to ViewDataBinding. Each view argument is stored as is
   * in its same-named field. Many parameters share a type, so a caller that swaps two of them
   * still compiles but wires the wrong views.
   */
  protected FragmentNewBookingRequestV3Binding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, CardView btnRefresh,
      ConstraintLayout emptyContainer, LinearLayout filterPanelBody, LinearLayout filterPanelContainer,
      View filterPanelDivider, LinearLayout filterPanelHeader, LinearLayout filterSortedByBanner,
      FrameLayout flStatus, Group groupWaiting, ImageView ivFilterChevron,
      RecyclerView rcvNewRequest, SwipeRefreshLayout swipeRefreshLayout, LinearLayout tabSwitchBar,
      View tabSwitchThumb, FrameLayout tabSwitchToggle, View tabSwitchUnderline,
      TextView tvBookingComingSoon, TextView tvFilterSelectedSummary, TextView tvFiltersLabel,
      TextView tvNewBookingsButton, TextView tvPillLater, TextView tvPillToday,
      TextView tvPillTomorrow, TextView tvTabFilterView, TextView tvTabSmartView,
      TextView tvWaitHere, View vBorder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.btnRefresh = btnRefresh;
    this.emptyContainer = emptyContainer;
    this.filterPanelBody = filterPanelBody;
    this.filterPanelContainer = filterPanelContainer;
    this.filterPanelDivider = filterPanelDivider;
    this.filterPanelHeader = filterPanelHeader;
    this.filterSortedByBanner = filterSortedByBanner;
    this.flStatus = flStatus;
    this.groupWaiting = groupWaiting;
    this.ivFilterChevron = ivFilterChevron;
    this.rcvNewRequest = rcvNewRequest;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabSwitchBar = tabSwitchBar;
    this.tabSwitchThumb = tabSwitchThumb;
    this.tabSwitchToggle = tabSwitchToggle;
    this.tabSwitchUnderline = tabSwitchUnderline;
    this.tvBookingComingSoon = tvBookingComingSoon;
    this.tvFilterSelectedSummary = tvFilterSelectedSummary;
    this.tvFiltersLabel = tvFiltersLabel;
    this.tvNewBookingsButton = tvNewBookingsButton;
    this.tvPillLater = tvPillLater;
    this.tvPillToday = tvPillToday;
    this.tvPillTomorrow = tvPillTomorrow;
    this.tvTabFilterView = tvTabFilterView;
    this.tvTabSmartView = tvTabSmartView;
    this.tvWaitHere = tvWaitHere;
    this.vBorder = vBorder;
  }

  /**
   * Implemented by the subclass, which stores the model in mViewModel; null is accepted.
   */
  public abstract void setViewModel(@Nullable BookingNewRequestsV3ViewModel viewModel);

  @Nullable
  public BookingNewRequestsV3ViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with the default component. attachToRoot decides whether the new view is added to
   * root or only uses it for layout parameters.
   */
  @NonNull
  public static FragmentNewBookingRequestV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewBookingRequestV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns its binding, typed as this class
    // through the explicit type argument.
    return ViewDataBinding.<FragmentNewBookingRequestV3Binding>inflateInternal(inflater, R.layout.fragment_new_booking_request_v3, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, because the overload below passes null and
   * false.
   */
  @NonNull
  public static FragmentNewBookingRequestV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewBookingRequestV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNewBookingRequestV3Binding>inflateInternal(inflater, R.layout.fragment_new_booking_request_v3, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout, using the default component.
   */
  @NonNull
  public static FragmentNewBookingRequestV3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewBookingRequestV3Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The static bind helper takes the component first, then the view and the layout id. The cast
    // assumes the view was inflated from fragment_new_booking_request_v3.
    return (FragmentNewBookingRequestV3Binding)bind(component, view, R.layout.fragment_new_booking_request_v3);
  }
}
