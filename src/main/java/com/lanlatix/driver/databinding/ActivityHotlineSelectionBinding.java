/*
 * Declares the binding for the hotline selection screen (activity_hotline_selection), exposing its
 * views as non-null final fields, including the nested unread-message badge binding. It provides
 * static inflate and bind factories. It declares no bindable variable, so it serves only as typed
 * access to the views. The overloads without a component route to the deprecated ones with the
 * default DataBindingComponent.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

public abstract class ActivityHotlineSelectionBinding extends ViewDataBinding {
  /**
   * A binding for the included badge layout rather than a View, so the badge's own views are
   * reached through it.
   */
  @NonNull
  public final NumberOfUnreadMessageBinding bookingNavBtnPhoneCallUnreadLayout;

  @NonNull
  public final ImageButton hotlineSelectionBtnBack;

  @NonNull
  public final RelativeLayout hotlineSelectionNavBar;

  @NonNull
  public final TextView hotlineSelectionTitleTextview;

  @NonNull
  public final ImageView itemListHotlineSelectionImvIconCwu;

  @NonNull
  public final ImageView itemListHotlineSelectionImvIconFaq;

  @NonNull
  public final RelativeLayout itemListHotlineSelectionRlCwu;

  @NonNull
  public final RelativeLayout itemListHotlineSelectionRlFaq;

  @NonNull
  public final RelativeLayout rlParentLayout;

  @NonNull
  public final View statusBar;

  /**
   * Views arrive already located and cast by the implementing subclass, in parameter order.
   * _localFieldCount sets how many observable slots ViewDataBinding reserves.
   */
  protected ActivityHotlineSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NumberOfUnreadMessageBinding bookingNavBtnPhoneCallUnreadLayout,
      ImageButton hotlineSelectionBtnBack, RelativeLayout hotlineSelectionNavBar,
      TextView hotlineSelectionTitleTextview, ImageView itemListHotlineSelectionImvIconCwu,
      ImageView itemListHotlineSelectionImvIconFaq, RelativeLayout itemListHotlineSelectionRlCwu,
      RelativeLayout itemListHotlineSelectionRlFaq, RelativeLayout rlParentLayout, View statusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookingNavBtnPhoneCallUnreadLayout = bookingNavBtnPhoneCallUnreadLayout;
    this.hotlineSelectionBtnBack = hotlineSelectionBtnBack;
    this.hotlineSelectionNavBar = hotlineSelectionNavBar;
    this.hotlineSelectionTitleTextview = hotlineSelectionTitleTextview;
    this.itemListHotlineSelectionImvIconCwu = itemListHotlineSelectionImvIconCwu;
    this.itemListHotlineSelectionImvIconFaq = itemListHotlineSelectionImvIconFaq;
    this.itemListHotlineSelectionRlCwu = itemListHotlineSelectionRlCwu;
    this.itemListHotlineSelectionRlFaq = itemListHotlineSelectionRlFaq;
    this.rlParentLayout = rlParentLayout;
    this.statusBar = statusBar;
  }

  @NonNull
  public static ActivityHotlineSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, through the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHotlineSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params, and when attachToRoot is true it also receives the inflated
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHotlineSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the overload below, both with
    // R.layout.activity_hotline_selection.
    return ViewDataBinding.<ActivityHotlineSelectionBinding>inflateInternal(inflater, R.layout.activity_hotline_selection, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityHotlineSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityHotlineSelectionBinding>inflateInternal(inflater, R.layout.activity_hotline_selection, null, false, component);
  }

  public static ActivityHotlineSelectionBinding bind(@NonNull View view) {
    // Wraps an already-inflated view of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHotlineSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of an activity_hotline_selection layout.
    return (ActivityHotlineSelectionBinding)bind(component, view, R.layout.activity_hotline_selection);
  }
}
