/*
 * Holds typed references to the views of the layout_location_watch_set layout: three radio buttons
 * in a group, two RadiusSelectorView widgets with matching "within" labels, address, header and
 * guideline views, and a nested booking-along-route binding. The inflate overloads create the tree
 * from R.layout.layout_location_watch_set, and bind wraps an existing one. Overloads without a
 * component pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads. A concrete
 * subclass resolves the views and passes them to the protected constructor.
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

public abstract class LayoutLocationWatchSetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAddress;

  /**
   * A child binding for an included layout, not a view; its rebinding depends on how the concrete
   * subclass registers it.
   */
  @NonNull
  public final LayoutBookingAlongRouteSettingBinding layoutBookingAlongRoute;

  @NonNull
  public final Guideline leftGuideline;

  /**
   * One of two RadiusSelectorView fields; radiusSelectorCurrentLocation below is a separate
   * instance.
   */
  @NonNull
  public final RadiusSelectorView radiusSelector;

  /**
   * Second radius widget, paired in naming with tvWithinCurrentLocation.
   */
  @NonNull
  public final RadiusSelectorView radiusSelectorCurrentLocation;

  @NonNull
  public final RadioButton rbEnterTheAddress;

  @NonNull
  public final RadioButton rbNone;

  /**
   * Third option alongside rbNone and rbEnterTheAddress.
   */
  @NonNull
  public final RadioButton rbUseCurrentLocation;

  /**
   * Radio group containing the three input-option buttons.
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

  @NonNull
  public final TextView tvWithinCurrentLocation;

  /**
   * Takes seventeen references in field order; a subclass must pass them in exactly this order,
   * because several parameters share a type and a swap would still compile.
   */
  protected LayoutLocationWatchSetBinding(Object _bindingComponent, View _root,
                                          int _localFieldCount, ImageView ivAddress,
                                          LayoutBookingAlongRouteSettingBinding layoutBookingAlongRoute,
                                          Guideline leftGuideline, RadiusSelectorView radiusSelector,
                                          RadiusSelectorView radiusSelectorCurrentLocation, RadioButton rbEnterTheAddress,
                                          RadioButton rbNone, RadioButton rbUseCurrentLocation, RadioGroup rgInputOption,
                                          Guideline rightGuideline, RelativeLayout rlHeader, TextView tvAddress,
                                          TextView tvLabel, TextView tvRequired, TextView tvTitle, TextView tvWithin,
                                          TextView tvWithinCurrentLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAddress = ivAddress;
    this.layoutBookingAlongRoute = layoutBookingAlongRoute;
    this.leftGuideline = leftGuideline;
    this.radiusSelector = radiusSelector;
    this.radiusSelectorCurrentLocation = radiusSelectorCurrentLocation;
    this.rbEnterTheAddress = rbEnterTheAddress;
    this.rbNone = rbNone;
    this.rbUseCurrentLocation = rbUseCurrentLocation;
    this.rgInputOption = rgInputOption;
    this.rightGuideline = rightGuideline;
    this.rlHeader = rlHeader;
    this.tvAddress = tvAddress;
    this.tvLabel = tvLabel;
    this.tvRequired = tvRequired;
    this.tvTitle = tvTitle;
    this.tvWithin = tvWithin;
    this.tvWithinCurrentLocation = tvWithinCurrentLocation;
  }

  /**
   * Uses the default component, and with attachToRoot false root only supplies layout parameters.
   */
  @NonNull
  public static LayoutLocationWatchSetBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.layout_location_watch_set through inflateInternal and returns this binding
   * type.
   */
  @Deprecated
  @NonNull
  public static LayoutLocationWatchSetBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot,
                                                      @Nullable Object bindingComponent) {
    return ViewDataBinding.<LayoutLocationWatchSetBinding>inflateInternal(inflater, R.layout.layout_location_watch_set, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the caller attaches the root view and its layout parameters
   * resolve then.
   */
  @NonNull
  public static LayoutLocationWatchSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, so the returned tree is detached.
   */
  @Deprecated
  @NonNull
  public static LayoutLocationWatchSetBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable Object bindingComponent) {
    return ViewDataBinding.<LayoutLocationWatchSetBinding>inflateInternal(inflater, R.layout.layout_location_watch_set, null, false, bindingComponent);
  }

  /**
   * Binds an existing view inflated from this layout, using the default component.
   */
  public static LayoutLocationWatchSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view came from R.layout.layout_location_watch_set.
   */
  @Deprecated
  public static LayoutLocationWatchSetBinding bind(@NonNull View view,
                                                   @Nullable Object bindingComponent) {
    return (LayoutLocationWatchSetBinding)bind(bindingComponent, view, R.layout.layout_location_watch_set);
  }
}
