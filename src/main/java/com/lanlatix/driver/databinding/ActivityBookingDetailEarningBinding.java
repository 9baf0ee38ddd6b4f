/*
 * Exposes typed handles for the activity_booking_detail_earning layout, among them a nested unread
 * badge binding, two FrameLayout containers and a NestedScrollView. The static inflate and bind
 * entry points create these bindings. Each overload without a component argument fills in
 * DataBindingUtil.getDefaultComponent() and forwards to its deprecated twin, which delegates to
 * ViewDataBinding with this layout's id. Fields are assigned only in the protected constructor,
 * which a concrete subclass calls with views it has already located.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

public abstract class ActivityBookingDetailEarningBinding extends ViewDataBinding {
  public final ImageButton btnEarningNavBack;

  public final FrameLayout containerReimbursement;

  public final ConstraintLayout cstrEarningTitle;

  public final FrameLayout frmEarningInfo;

  /**
   * Typed as a nested binding because an included layout sits at this spot, not a single view.
   */
  public final NumberOfUnreadMessageBinding iclDetailEarningContactUnreadBadge;

  public final ImageView imvDetailEarningContact;

  public final androidx.core.widget.NestedScrollView scrollView2;

  public final View statusBar;

  protected ActivityBookingDetailEarningBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnEarningNavBack, FrameLayout containerReimbursement,
      ConstraintLayout cstrEarningTitle, FrameLayout frmEarningInfo,
      NumberOfUnreadMessageBinding iclDetailEarningContactUnreadBadge,
      ImageView imvDetailEarningContact,
      androidx.core.widget.NestedScrollView scrollView2, View statusBar) {
    // The local field count comes from the concrete subclass and sizes the base class's table of
    // observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEarningNavBack = btnEarningNavBack;
    this.containerReimbursement = containerReimbursement;
    this.cstrEarningTitle = cstrEarningTitle;
    this.frmEarningInfo = frmEarningInfo;
    this.iclDetailEarningContactUnreadBadge = iclDetailEarningContactUnreadBadge;
    this.imvDetailEarningContact = imvDetailEarningContact;
    this.scrollView2 = scrollView2;
    this.statusBar = statusBar;
  }

  public static ActivityBookingDetailEarningBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // When root is non-null and attachToRoot is false, root only lends layout params and the view
    // is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBookingDetailEarningBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<ActivityBookingDetailEarningBinding>inflateInternal(inflater, R.layout.activity_booking_detail_earning, root, attachToRoot, component);
  }

  public static ActivityBookingDetailEarningBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBookingDetailEarningBinding inflate(LayoutInflater inflater,
      Object component) {
    // With no parent, the returned root has no layout params until it is attached somewhere.
    return ViewDataBinding.<ActivityBookingDetailEarningBinding>inflateInternal(inflater, R.layout.activity_booking_detail_earning, null, false, component);
  }

  public static ActivityBookingDetailEarningBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBookingDetailEarningBinding bind(View view,
      Object component) {
    // The cast holds only for views inflated from activity_booking_detail_earning, since the
    // lookup is keyed by that layout id.
    return (ActivityBookingDetailEarningBinding)bind(component, view, R.layout.activity_booking_detail_earning);
  }
}
