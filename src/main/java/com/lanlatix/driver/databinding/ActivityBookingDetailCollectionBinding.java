/*
 * Declares typed handles for the views of the activity_booking_detail_collection layout and the
 * static entry points that produce them. The inflate variants build the view tree from the layout
 * resource, and bind attaches to a view that already exists. Each overload without a component
 * argument fills in DataBindingUtil.getDefaultComponent() and forwards to its deprecated twin.
 * This abstract class holds no binding logic: a concrete subclass locates the views and passes
 * them up through the protected constructor, which only assigns fields.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

public abstract class ActivityBookingDetailCollectionBinding extends ViewDataBinding {
  public final ImageButton btnCollectionNavBack;

  public final ConstraintLayout constraintLayout;

  public final ConstraintLayout cstrCollectionSignInner;

  public final ConstraintLayout cstrCollectionSignOuter;

  /**
   * Typed as a nested binding rather than a View because an included layout sits here; the
   * concrete subclass registers it as a contained binding and forwards its refresh calls to it.
   */
  public final NumberOfUnreadMessageBinding iclDetailCollectionContactUnreadBadge;

  public final ImageView imageView3;

  public final ImageView imvDetailCollectionContact;

  public final View statusBar;

  public final TextView textView2;

  public final TextView tvCollectionCollect;

  public final TextView tvCollectionExactly;

  public final TextView tvCollectionFrom;

  public final TextView tvCollectionInfo;

  public final TextView tvCollectionPrice;

  public final TextView tvCollectionPriceInfo;

  public final TextView txtTitle;

  protected ActivityBookingDetailCollectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnCollectionNavBack, ConstraintLayout constraintLayout,
      ConstraintLayout cstrCollectionSignInner, ConstraintLayout cstrCollectionSignOuter,
      NumberOfUnreadMessageBinding iclDetailCollectionContactUnreadBadge, ImageView imageView3,
      ImageView imvDetailCollectionContact, View statusBar, TextView textView2,
      TextView tvCollectionCollect, TextView tvCollectionExactly, TextView tvCollectionFrom,
      TextView tvCollectionInfo, TextView tvCollectionPrice, TextView tvCollectionPriceInfo,
      TextView txtTitle) {
    // _localFieldCount tells the base class how many observed slots to track; the concrete
    // subclass passes 1, for the included badge.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCollectionNavBack = btnCollectionNavBack;
    this.constraintLayout = constraintLayout;
    this.cstrCollectionSignInner = cstrCollectionSignInner;
    this.cstrCollectionSignOuter = cstrCollectionSignOuter;
    this.iclDetailCollectionContactUnreadBadge = iclDetailCollectionContactUnreadBadge;
    this.imageView3 = imageView3;
    this.imvDetailCollectionContact = imvDetailCollectionContact;
    this.statusBar = statusBar;
    this.textView2 = textView2;
    this.tvCollectionCollect = tvCollectionCollect;
    this.tvCollectionExactly = tvCollectionExactly;
    this.tvCollectionFrom = tvCollectionFrom;
    this.tvCollectionInfo = tvCollectionInfo;
    this.tvCollectionPrice = tvCollectionPrice;
    this.tvCollectionPriceInfo = tvCollectionPriceInfo;
    this.txtTitle = txtTitle;
  }

  public static ActivityBookingDetailCollectionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // When root is non-null and attachToRoot is false, root only supplies layout params and does
    // not receive the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBookingDetailCollectionBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // Delegates to ViewDataBinding with this layout's resource id, which selects the concrete
    // binding class for the inflated tree.
    return ViewDataBinding.<ActivityBookingDetailCollectionBinding>inflateInternal(inflater, R.layout.activity_booking_detail_collection, root, attachToRoot, component);
  }

  public static ActivityBookingDetailCollectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBookingDetailCollectionBinding inflate(LayoutInflater inflater,
      Object component) {
    // A null parent means the root view gets no layout params from a parent until it is added
    // somewhere.
    return ViewDataBinding.<ActivityBookingDetailCollectionBinding>inflateInternal(inflater, R.layout.activity_booking_detail_collection, null, false, component);
  }

  public static ActivityBookingDetailCollectionBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBookingDetailCollectionBinding bind(View view,
      Object component) {
    // The cast relies on the view having been inflated from activity_booking_detail_collection,
    // because the base lookup is keyed by that layout id.
    return (ActivityBookingDetailCollectionBinding)bind(component, view, R.layout.activity_booking_detail_collection);
  }
}
