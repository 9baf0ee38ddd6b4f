/*
 * Declares the typed view fields for the layout_destination_watch_set layout, including a nested
 * binding for the booking-along-route section and a RadiusSelectorView. The inflate overloads
 * build the tree from R.layout.layout_destination_watch_set, and bind wraps an existing one. Each
 * overload that lacks a component passes DataBindingUtil.getDefaultComponent() on.
 * LayoutDestinationWatchSetBindingImpl below fills these fields from its binding array and keeps
 * the nested binding in step with this one.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.watch_sets_v2.ui.widget.RadiusSelectorView;

public abstract class LayoutDestinationWatchSetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAddress;

  /**
   * A child binding rather than a view: the Impl registers it as a contained binding and forwards
   * invalidation, pending-binding checks and the lifecycle owner to it.
   */
  @NonNull
  public final LayoutBookingAlongRouteSettingBinding layoutBookingAlongRoute;

  @NonNull
  public final Guideline leftGuideline;

  /**
   * Custom widget from the watch_sets_v2 package; this class only holds the reference.
   */
  @NonNull
  public final RadiusSelectorView radiusSelector;

  /**
   * Together with rbNone, this is a child of the radio group whose checked state callers read or
   * set.
   */
  @NonNull
  public final RadioButton rbEnterTheAddress;

  @NonNull
  public final RadioButton rbNone;

  /**
   * Radio group holding rbNone and rbEnterTheAddress as its options.
   */
  @NonNull
  public final RadioGroup rgInputOption;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvRequired;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWithin;

  /**
   * Takes fourteen references in field order; the Impl passes them from fixed slots of its binding
   * array, so the argument order must match those slots.
   */
  protected LayoutDestinationWatchSetBinding(Object _bindingComponent, View _root,
                                             int _localFieldCount, ImageView ivAddress,
                                             LayoutBookingAlongRouteSettingBinding layoutBookingAlongRoute,
                                             Guideline leftGuideline, RadiusSelectorView radiusSelector,
                                             RadioButton rbEnterTheAddress, RadioButton rbNone, RadioGroup rgInputOption,
                                             Guideline rightGuideline, RelativeLayout rlHeader, TextView tvAddress,
                                             TextView tvLabel, TextView tvRequired, TextView tvTitle, TextView tvWithin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddress = ivAddress;
    this.layoutBookingAlongRoute = layoutBookingAlongRoute;
    this.leftGuideline = leftGuideline;
    this.radiusSelector = radiusSelector;
    this.rbEnterTheAddress = rbEnterTheAddress;
    this.rbNone = rbNone;
    this.rgInputOption = rgInputOption;
    this.rightGuideline = rightGuideline;
    this.rlHeader = rlHeader;
    this.tvAddress = tvAddress;
    this.tvLabel = tvLabel;
    this.tvRequired = tvRequired;
    this.tvTitle = tvTitle;
    this.tvWithin = tvWithin;
  }

  /**
   * Uses the default component; with attachToRoot false, root only supplies layout parameters.
   */
  @NonNull
  public static LayoutDestinationWatchSetBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.layout_destination_watch_set through inflateInternal and returns the typed
   * binding.
   */
  @Deprecated
  @NonNull
  public static LayoutDestinationWatchSetBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot,
                                                         @Nullable Object bindingComponent) {
    return ViewDataBinding.<LayoutDestinationWatchSetBinding>inflateInternal(inflater, R.layout.layout_destination_watch_set, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutDestinationWatchSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with a null parent and attachToRoot false, leaving the tree detached for the caller
   * to place.
   */
  @Deprecated
  @NonNull
  public static LayoutDestinationWatchSetBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable Object bindingComponent) {
    return ViewDataBinding.<LayoutDestinationWatchSetBinding>inflateInternal(inflater, R.layout.layout_destination_watch_set, null, false, bindingComponent);
  }

  /**
   * Wraps a view already built from this layout, and the overload below casts the result to this
   * type.
   */
  public static LayoutDestinationWatchSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutDestinationWatchSetBinding bind(@NonNull View view,
                                                      @Nullable Object bindingComponent) {
    return (LayoutDestinationWatchSetBinding)bind(bindingComponent, view, R.layout.layout_destination_watch_set);
  }
}
