/*
 * Gives typed, final handles to the views of the booking request card layout, plus static entry
 * points that build the binding. Callers either inflate the layout through an inflate overload or
 * wrap an already inflated root through bind. Every path hands this layout's resource id to the
 * ViewDataBinding base class, which returns a concrete subclass whose constructor fills each
 * field. Fields are set only in the constructor, so a binding's views stay fixed for its lifetime.
 * The overloads without a component argument use DataBindingUtil's default binding component.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.widget.CircularCountDownView;
import com.lanlatix.driver.ui.widget.VerticalTextView;

/**
 * Abstract: inflate and bind return a concrete subclass that supplies the views, while callers
 * work only with this type and its public fields.
 */
public abstract class ItemNewBookingRequestCardBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Barrier takes its position from the farthest edge of the views it
   * references, so views constrained to it shift when those views change size.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ConstraintLayout clBookingContent;

  /**
   * Root view of the card. The concrete binding fills it from slot 0 of its mapped views, the slot
   * reserved for the layout root.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Typed as the app's CircularCountDownView, so the view with this id in the layout must be of
   * that class, or the cast fails when the binding is built.
   */
  @NonNull
  public final CircularCountDownView countDownTimer;

  @NonNull
  public final CardView cvMainContentContainer;

  @NonNull
  public final View disableView;

  @NonNull
  public final View divBookingIdVehicle;

  @NonNull
  public final View divFromTo;

  @NonNull
  public final View divPickupLocation;

  @NonNull
  public final View divPickupTimer;

  @NonNull
  public final View divTimeTypeBookingId;

  @NonNull
  public final View divVehiclePickup;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final ProgressBar dynamicProgressBar;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so those views
   * are shown or hidden together through this one handle.
   */
  @NonNull
  public final Group groupDropOff;

  /**
   * Same Group mechanism: changing this handle's visibility changes all of its referenced views at
   * once.
   */
  @NonNull
  public final Group groupTotalLocationBetween;

  /**
   * Another Group. Setting visibility on the member views one by one can be overridden by the
   * group's own visibility.
   */
  @NonNull
  public final Group groupVehicle;

  @NonNull
  public final ImageView ivBolt;

  @NonNull
  public final ImageView ivChatIndicator;

  @NonNull
  public final ImageView ivCircleBetween;

  @NonNull
  public final ImageView ivRetry;

  @NonNull
  public final ImageView ivTimeType;

  @NonNull
  public final ConstraintLayout layoutActionForClawback;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutIconsContainer;

  @NonNull
  public final LinearLayout layoutIconsContainerParent;

  @NonNull
  public final ConstraintLayout layoutPOD;

  @NonNull
  public final ConstraintLayout layoutReimburseTimer;

  @NonNull
  public final ConstraintLayout layoutRetryUploadData;

  @NonNull
  public final LinearLayout llPriceContainer;

  @NonNull
  public final ProgressBar pbDriverEarningNet;

  /**
   * Declared as a FrameLayout despite its name, so ProgressBar methods are not available on it.
   * The two ProgressBar fields are dynamicProgressBar and pbDriverEarningNet.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TextView tvActionFinalDestination;

  @NonNull
  public final TextView tvApproximatePickupDistance;

  @NonNull
  public final TextView tvAssignTimer;

  @NonNull
  public final TextView tvBookingId;

  /**
   * Typed as the app's VerticalTextView, so the view at this id must be of that class for the cast
   * in the concrete binding to succeed.
   */
  @NonNull
  public final VerticalTextView tvBookingStatus;

  @NonNull
  public final TextView tvBookingTallyTitle;

  @NonNull
  public final TextView tvBookingTallyValue;

  @NonNull
  public final TextView tvFinalDropOff;

  @NonNull
  public final TextView tvLocationFrom;

  @NonNull
  public final TextView tvLocationTo;

  @NonNull
  public final TextView tvNetIncome;

  @NonNull
  public final TextView tvPOD;

  @NonNull
  public final TextView tvPickupLocation;

  @NonNull
  public final TextView tvPickupTime;

  @NonNull
  public final TextView tvPickupTitle;

  @NonNull
  public final TextView tvPlateNumber;

  @NonNull
  public final TextView tvReimburseTimer;

  @NonNull
  public final TextView tvRetryUploadData;

  @NonNull
  public final TextView tvShoppingItems;

  @NonNull
  public final TextView tvTimeType;

  @NonNull
  public final TextView tvTimerCountdown;

  @NonNull
  public final TextView tvTimerTitle;

  @NonNull
  public final TextView tvTotalLocationBetween;

  @NonNull
  public final TextView tvUrgent;

  @NonNull
  public final TextView tvVehicleName;

  /**
   * Stores each view exactly as given. The concrete subclass must pass arguments in this parameter
   * order because many parameters share a type, for example nine plain View parameters and many
   * TextViews. A swap would still compile but bind the wrong view. _localFieldCount is the number
   * of observed fields the base class tracks; the concrete binding passes 0.
   */
  protected ItemNewBookingRequestCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrier, ConstraintLayout clBookingContent,
      ConstraintLayout container, CircularCountDownView countDownTimer,
      CardView cvMainContentContainer, View disableView, View divBookingIdVehicle,
      View divFromTo, View divPickupLocation, View divPickupTimer, View divTimeTypeBookingId,
      View divVehiclePickup, View divider5, View divider6, ProgressBar dynamicProgressBar,
      Group groupDropOff, Group groupTotalLocationBetween, Group groupVehicle, ImageView ivBolt,
      ImageView ivChatIndicator, ImageView ivCircleBetween, ImageView ivRetry, ImageView ivTimeType,
      ConstraintLayout layoutActionForClawback, ConstraintLayout layoutContent,
      LinearLayout layoutHeader, LinearLayout layoutIconsContainer,
      LinearLayout layoutIconsContainerParent, ConstraintLayout layoutPOD,
      ConstraintLayout layoutReimburseTimer, ConstraintLayout layoutRetryUploadData,
      LinearLayout llPriceContainer, ProgressBar pbDriverEarningNet, FrameLayout progressBar,
      TextView tvActionFinalDestination, TextView tvApproximatePickupDistance,
      TextView tvAssignTimer, TextView tvBookingId, VerticalTextView tvBookingStatus,
      TextView tvBookingTallyTitle, TextView tvBookingTallyValue, TextView tvFinalDropOff,
      TextView tvLocationFrom, TextView tvLocationTo, TextView tvNetIncome, TextView tvPOD,
      TextView tvPickupLocation, TextView tvPickupTime, TextView tvPickupTitle,
      TextView tvPlateNumber, TextView tvReimburseTimer, TextView tvRetryUploadData,
      TextView tvShoppingItems, TextView tvTimeType, TextView tvTimerCountdown,
      TextView tvTimerTitle, TextView tvTotalLocationBetween, TextView tvUrgent,
      TextView tvVehicleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.clBookingContent = clBookingContent;
    this.container = container;
    this.countDownTimer = countDownTimer;
    this.cvMainContentContainer = cvMainContentContainer;
    this.disableView = disableView;
    this.divBookingIdVehicle = divBookingIdVehicle;
    this.divFromTo = divFromTo;
    this.divPickupLocation = divPickupLocation;
    this.divPickupTimer = divPickupTimer;
    this.divTimeTypeBookingId = divTimeTypeBookingId;
    this.divVehiclePickup = divVehiclePickup;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.dynamicProgressBar = dynamicProgressBar;
    this.groupDropOff = groupDropOff;
    this.groupTotalLocationBetween = groupTotalLocationBetween;
    this.groupVehicle = groupVehicle;
    this.ivBolt = ivBolt;
    this.ivChatIndicator = ivChatIndicator;
    this.ivCircleBetween = ivCircleBetween;
    this.ivRetry = ivRetry;
    this.ivTimeType = ivTimeType;
    this.layoutActionForClawback = layoutActionForClawback;
    this.layoutContent = layoutContent;
    this.layoutHeader = layoutHeader;
    this.layoutIconsContainer = layoutIconsContainer;
    this.layoutIconsContainerParent = layoutIconsContainerParent;
    this.layoutPOD = layoutPOD;
    this.layoutReimburseTimer = layoutReimburseTimer;
    this.layoutRetryUploadData = layoutRetryUploadData;
    this.llPriceContainer = llPriceContainer;
    this.pbDriverEarningNet = pbDriverEarningNet;
    this.progressBar = progressBar;
    this.tvActionFinalDestination = tvActionFinalDestination;
    this.tvApproximatePickupDistance = tvApproximatePickupDistance;
    this.tvAssignTimer = tvAssignTimer;
    this.tvBookingId = tvBookingId;
    this.tvBookingStatus = tvBookingStatus;
    this.tvBookingTallyTitle = tvBookingTallyTitle;
    this.tvBookingTallyValue = tvBookingTallyValue;
    this.tvFinalDropOff = tvFinalDropOff;
    this.tvLocationFrom = tvLocationFrom;
    this.tvLocationTo = tvLocationTo;
    this.tvNetIncome = tvNetIncome;
    this.tvPOD = tvPOD;
    this.tvPickupLocation = tvPickupLocation;
    this.tvPickupTime = tvPickupTime;
    this.tvPickupTitle = tvPickupTitle;
    this.tvPlateNumber = tvPlateNumber;
    this.tvReimburseTimer = tvReimburseTimer;
    this.tvRetryUploadData = tvRetryUploadData;
    this.tvShoppingItems = tvShoppingItems;
    this.tvTimeType = tvTimeType;
    this.tvTimerCountdown = tvTimerCountdown;
    this.tvTimerTitle = tvTimerTitle;
    this.tvTotalLocationBetween = tvTotalLocationBetween;
    this.tvUrgent = tvUrgent;
    this.tvVehicleName = tvVehicleName;
  }

  /**
   * When attachToRoot is true the new card is added to root. When it is false, a non-null root
   * only supplies layout parameters and the card stays detached.
   */
  @NonNull
  public static ItemNewBookingRequestCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes this layout's resource id so the base class inflates exactly this layout and builds its
   * matching binding. The component, which may be null, is handed on unchanged.
   */
  @Deprecated
  @NonNull
  public static ItemNewBookingRequestCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNewBookingRequestCardBinding>inflateInternal(inflater, R.layout.item_new_booking_request_card, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent container, so the result carries no layout parameters from one until
   * it is added somewhere.
   */
  @NonNull
  public static ItemNewBookingRequestCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Equivalent to the four-argument form with a null root and attachToRoot set to false.
   */
  @Deprecated
  @NonNull
  public static ItemNewBookingRequestCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemNewBookingRequestCardBinding>inflateInternal(inflater, R.layout.item_new_booking_request_card, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one, using the
   * default component.
   */
  @NonNull
  public static ItemNewBookingRequestCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to the base class with this layout's id and casts the result to this type.
   */
  @Deprecated
  @NonNull
  public static ItemNewBookingRequestCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemNewBookingRequestCardBinding)bind(component, view, R.layout.item_new_booking_request_card);
  }
}
