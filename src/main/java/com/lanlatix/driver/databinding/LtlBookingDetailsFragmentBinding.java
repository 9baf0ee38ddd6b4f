package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel;
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.LTLBookingDetailsViewModel;

/**
 * Binding for R.layout.ltl_booking_details_fragment, the LTL booking details: the header with its
 * three-dots menu, the booking, quote, progress and payment tabs over their pager, the bottom
 * status and the place-bid button. The variables are the booking-manage view model and this
 * screen's view model.
 */
public abstract class LtlBookingDetailsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final View btn3Dots;

  @NonNull
  public final LinearLayout btnBooking;

  @NonNull
  public final LinearLayout btnPayment;

  @NonNull
  public final Button btnPlaceBid;

  @NonNull
  public final LinearLayout btnProgress;

  @NonNull
  public final ConstraintLayout btnQuote;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView ivThreeDots;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView tvBookingTab;

  @NonNull
  public final TextView tvBottomStatus;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final TextView tvPaymentTab;

  @NonNull
  public final TextView tvProgressTab;

  @NonNull
  public final TextView tvTotalQuotes;

  @NonNull
  public final ViewPager2 viewPager;

  @Bindable
  protected LTLBookingManageViewModel mParentViewModel;

  @Bindable
  protected LTLBookingDetailsViewModel mViewModel;

  protected LtlBookingDetailsFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout bottomContainer, View btn3Dots, LinearLayout btnBooking,
      LinearLayout btnPayment, Button btnPlaceBid, LinearLayout btnProgress,
      ConstraintLayout btnQuote, ImageView imageView6, ImageView ivThreeDots, TextView textView8,
      TextView tvBookingTab, TextView tvBottomStatus, TextView tvHeader, TextView tvPaymentTab,
      TextView tvProgressTab, TextView tvTotalQuotes, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomContainer = bottomContainer;
    this.btn3Dots = btn3Dots;
    this.btnBooking = btnBooking;
    this.btnPayment = btnPayment;
    this.btnPlaceBid = btnPlaceBid;
    this.btnProgress = btnProgress;
    this.btnQuote = btnQuote;
    this.imageView6 = imageView6;
    this.ivThreeDots = ivThreeDots;
    this.textView8 = textView8;
    this.tvBookingTab = tvBookingTab;
    this.tvBottomStatus = tvBottomStatus;
    this.tvHeader = tvHeader;
    this.tvPaymentTab = tvPaymentTab;
    this.tvProgressTab = tvProgressTab;
    this.tvTotalQuotes = tvTotalQuotes;
    this.viewPager = viewPager;
  }

  public abstract void setParentViewModel(@Nullable LTLBookingManageViewModel parentViewModel);

  @Nullable
  public LTLBookingManageViewModel getParentViewModel() {
    return mParentViewModel;
  }

  public abstract void setViewModel(@Nullable LTLBookingDetailsViewModel viewModel);

  @Nullable
  public LTLBookingDetailsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LtlBookingDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LtlBookingDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LtlBookingDetailsFragmentBinding>inflateInternal(inflater, R.layout.ltl_booking_details_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static LtlBookingDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LtlBookingDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LtlBookingDetailsFragmentBinding>inflateInternal(inflater, R.layout.ltl_booking_details_fragment, null, false, component);
  }

  public static LtlBookingDetailsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LtlBookingDetailsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LtlBookingDetailsFragmentBinding)bind(component, view, R.layout.ltl_booking_details_fragment);
  }
}
