/*
 * Declares the typed view references for the booking_manager_fragment layout and the static entry
 * points that create or attach a binding for it. Callers use inflate when they need a new view
 * tree and bind when the layout has already been inflated. Either path resolves to the concrete
 * binding for this layout and returns it cast to this type. The constructor only stores the view
 * references that a subclass has already found and cast, so the order of its arguments ties every
 * field to one view. One field holds a nested binding for the included unread-message layout
 * rather than a plain View.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Each field is final and is assigned exactly once in the constructor. Callers read views from
 * these fields after inflate or bind returns.
 */
public abstract class BookingManagerFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar activityUpcomingProgressBar;

  @NonNull
  public final ImageView bookingNavBtnPhoneCallImage;

  /**
   * A nested binding, not a View. Its own views are reached through it, and the subclass registers
   * it so that it rebinds with this one.
   */
  @NonNull
  public final NumberOfUnreadMessageBinding bookingNavBtnPhoneCallUnreadLayout;

  /**
   * The RelativeLayout that hosts the included unread-message layout.
   */
  @NonNull
  public final RelativeLayout bookingNavBtnPhoneCallView;

  @NonNull
  public final Button btnFinishBooking;

  @NonNull
  public final LinearLayout btnSignatureReupload;

  @NonNull
  public final Button btnSignatureUpload;

  @NonNull
  public final ConstraintLayout clTallyStatusLayout;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so changing one
   * member's visibility directly can be undone when the group is laid out again.
   */
  @NonNull
  public final Group groupFirstEta;

  /**
   * Same Group rule as groupFirstEta, applied to the second ETA block.
   */
  @NonNull
  public final Group groupSecondEta;

  @NonNull
  public final TextView icLocation;

  @NonNull
  public final LinearLayout llButtonLayout;

  @NonNull
  public final LinearLayout llNormalUpcomingLayout;

  @NonNull
  public final LinearLayout llTallyUpcomingLayout;

  @NonNull
  public final LinearLayout llTrackingInfo;

  @NonNull
  public final FrameLayout map;

  @NonNull
  public final LinearLayout shoppingButton;

  @NonNull
  public final TextView shoppingButtonDrawable;

  @NonNull
  public final TextView shoppingButtonText;

  @NonNull
  public final View statusBar;

  @NonNull
  public final CardView threeDotsBtn;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDriversLocation;

  /**
   * Typed as AppCompatTextView rather than TextView, so AppCompat text APIs can be called on it
   * without a cast.
   */
  @NonNull
  public final AppCompatTextView tvFinalStopEtaNumber;

  @NonNull
  public final TextView tvFinalStopEtaTitle;

  @NonNull
  public final TextView tvFinalStopEtaValue;

  @NonNull
  public final TextView tvFirstEtaTitle;

  @NonNull
  public final TextView tvFirstEtaValue;

  @NonNull
  public final TextView tvNeedCloseLocation;

  @NonNull
  public final TextView tvNormalBookingStatus;

  @NonNull
  public final TextView tvSecondEtaTitle;

  @NonNull
  public final TextView tvSecondEtaValue;

  @NonNull
  public final TextView tvTallyBookingStatus;

  @NonNull
  public final TextView tvTallyLocationStatus;

  @NonNull
  public final TextView txtClawback;

  @NonNull
  public final ImageView upcomingBtnFocus;

  @NonNull
  public final ImageView upcomingBtnNavigation;

  @NonNull
  public final Button upcomingBtnStartStuffing;

  @NonNull
  public final TextView upcomingLblBookingTime;

  @NonNull
  public final TextView upcomingLblBookingTitle;

  /**
   * A RecyclerView field; the list it shows comes from whatever adapter callers attach to it.
   */
  @NonNull
  public final RecyclerView upcomingListAddress;

  @NonNull
  public final RelativeLayout upcomingNavBar;

  @NonNull
  public final ImageButton upcomingNavBtnBack;

  @NonNull
  public final LinearLayout upcomingSectionBookingInfo;

  @NonNull
  public final View upcomingSectionDivider;

  @NonNull
  public final LinearLayout upcomingSectionPickUp;

  @NonNull
  public final View vFirstEta;

  @NonNull
  public final View vFirstHozSeperate;

  @NonNull
  public final View vSecondEta;

  @NonNull
  public final View vSecondHozSeperate;

  @NonNull
  public final View vVerticalSeperate;

  /**
   * Parameters are assigned purely by position. Many of them share the TextView or View type, so
   * passing them in a different order would still compile but would bind fields to the wrong
   * views.
   */
  protected BookingManagerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar activityUpcomingProgressBar, ImageView bookingNavBtnPhoneCallImage,
      NumberOfUnreadMessageBinding bookingNavBtnPhoneCallUnreadLayout,
      RelativeLayout bookingNavBtnPhoneCallView, Button btnFinishBooking,
      LinearLayout btnSignatureReupload, Button btnSignatureUpload,
      ConstraintLayout clTallyStatusLayout, Group groupFirstEta, Group groupSecondEta,
      TextView icLocation, LinearLayout llButtonLayout, LinearLayout llNormalUpcomingLayout,
      LinearLayout llTallyUpcomingLayout, LinearLayout llTrackingInfo, FrameLayout map,
      LinearLayout shoppingButton, TextView shoppingButtonDrawable, TextView shoppingButtonText,
      View statusBar, CardView threeDotsBtn, TextView tvDistance, TextView tvDriversLocation,
      AppCompatTextView tvFinalStopEtaNumber, TextView tvFinalStopEtaTitle,
      TextView tvFinalStopEtaValue, TextView tvFirstEtaTitle, TextView tvFirstEtaValue,
      TextView tvNeedCloseLocation, TextView tvNormalBookingStatus, TextView tvSecondEtaTitle,
      TextView tvSecondEtaValue, TextView tvTallyBookingStatus, TextView tvTallyLocationStatus,
      TextView txtClawback, ImageView upcomingBtnFocus, ImageView upcomingBtnNavigation,
      Button upcomingBtnStartStuffing, TextView upcomingLblBookingTime,
      TextView upcomingLblBookingTitle, RecyclerView upcomingListAddress,
      RelativeLayout upcomingNavBar, ImageButton upcomingNavBtnBack,
      LinearLayout upcomingSectionBookingInfo, View upcomingSectionDivider,
      LinearLayout upcomingSectionPickUp, View vFirstEta, View vFirstHozSeperate, View vSecondEta,
      View vSecondHozSeperate, View vVerticalSeperate) {
    // _localFieldCount sets how many observed fields the base class tracks; the subclass shown
    // passes 1, for the included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityUpcomingProgressBar = activityUpcomingProgressBar;
    this.bookingNavBtnPhoneCallImage = bookingNavBtnPhoneCallImage;
    this.bookingNavBtnPhoneCallUnreadLayout = bookingNavBtnPhoneCallUnreadLayout;
    this.bookingNavBtnPhoneCallView = bookingNavBtnPhoneCallView;
    this.btnFinishBooking = btnFinishBooking;
    this.btnSignatureReupload = btnSignatureReupload;
    this.btnSignatureUpload = btnSignatureUpload;
    this.clTallyStatusLayout = clTallyStatusLayout;
    this.groupFirstEta = groupFirstEta;
    this.groupSecondEta = groupSecondEta;
    this.icLocation = icLocation;
    this.llButtonLayout = llButtonLayout;
    this.llNormalUpcomingLayout = llNormalUpcomingLayout;
    this.llTallyUpcomingLayout = llTallyUpcomingLayout;
    this.llTrackingInfo = llTrackingInfo;
    this.map = map;
    this.shoppingButton = shoppingButton;
    this.shoppingButtonDrawable = shoppingButtonDrawable;
    this.shoppingButtonText = shoppingButtonText;
    this.statusBar = statusBar;
    this.threeDotsBtn = threeDotsBtn;
    this.tvDistance = tvDistance;
    this.tvDriversLocation = tvDriversLocation;
    this.tvFinalStopEtaNumber = tvFinalStopEtaNumber;
    this.tvFinalStopEtaTitle = tvFinalStopEtaTitle;
    this.tvFinalStopEtaValue = tvFinalStopEtaValue;
    this.tvFirstEtaTitle = tvFirstEtaTitle;
    this.tvFirstEtaValue = tvFirstEtaValue;
    this.tvNeedCloseLocation = tvNeedCloseLocation;
    this.tvNormalBookingStatus = tvNormalBookingStatus;
    this.tvSecondEtaTitle = tvSecondEtaTitle;
    this.tvSecondEtaValue = tvSecondEtaValue;
    this.tvTallyBookingStatus = tvTallyBookingStatus;
    this.tvTallyLocationStatus = tvTallyLocationStatus;
    this.txtClawback = txtClawback;
    this.upcomingBtnFocus = upcomingBtnFocus;
    this.upcomingBtnNavigation = upcomingBtnNavigation;
    this.upcomingBtnStartStuffing = upcomingBtnStartStuffing;
    this.upcomingLblBookingTime = upcomingLblBookingTime;
    this.upcomingLblBookingTitle = upcomingLblBookingTitle;
    this.upcomingListAddress = upcomingListAddress;
    this.upcomingNavBar = upcomingNavBar;
    this.upcomingNavBtnBack = upcomingNavBtnBack;
    this.upcomingSectionBookingInfo = upcomingSectionBookingInfo;
    this.upcomingSectionDivider = upcomingSectionDivider;
    this.upcomingSectionPickUp = upcomingSectionPickUp;
    this.vFirstEta = vFirstEta;
    this.vFirstHozSeperate = vFirstHozSeperate;
    this.vSecondEta = vSecondEta;
    this.vSecondHozSeperate = vSecondHozSeperate;
    this.vVerticalSeperate = vVerticalSeperate;
  }

  /**
   * Uses the app-wide default binding component and delegates to the four-argument overload.
   */
  @NonNull
  public static BookingManagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the new tree is added to root; when it is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookingManagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource is fixed here, so this overload always builds a booking_manager_fragment
    // tree and returns its binding.
    return ViewDataBinding.<BookingManagerFragmentBinding>inflateInternal(inflater, R.layout.booking_manager_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static BookingManagerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BookingManagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The same fixed layout as the other overloads, with a null parent and no attachment.
    return ViewDataBinding.<BookingManagerFragmentBinding>inflateInternal(inflater, R.layout.booking_manager_fragment, null, false, component);
  }

  @NonNull
  public static BookingManagerFragmentBinding bind(@NonNull View view) {
    // For a view tree that is already inflated; it delegates with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookingManagerFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a booking_manager_fragment layout, because the result is cast
    // to this type.
    return (BookingManagerFragmentBinding)bind(component, view, R.layout.booking_manager_fragment);
  }
}
