/*
 * Gives typed access to the single image view of the item_reimbursement_photo layout. Inflate
 * overloads create the tree from R.layout.item_reimbursement_photo, and bind overloads wrap an
 * existing tree. Each short overload fills in DataBindingUtil.getDefaultComponent() and delegates
 * to a deprecated overload that takes a component.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

public abstract class ItemReimbursementPhotoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivReimbursementImage;

  /**
   * The concrete subclass looks up the image view and passes it here; _localFieldCount lets the
   * base class size its observer slots.
   */
  protected ItemReimbursementPhotoBinding(Object _bindingComponent, View _root,
                                          int _localFieldCount, ImageView ivReimbursementImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivReimbursementImage = ivReimbursementImage;
  }

  /**
   * With attachToRoot true the new tree is added to root at once, and with false root only lends
   * its layout parameters.
   */
  @NonNull
  public static ItemReimbursementPhotoBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReimbursementPhotoBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemReimbursementPhotoBinding>inflateInternal(inflater, R.layout.item_reimbursement_photo, root, attachToRoot, bindingComponent);
  }

  /**
   * The tree is inflated with a null parent and is not attached, so the caller places the root
   * view.
   */
  @NonNull
  public static ItemReimbursementPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReimbursementPhotoBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemReimbursementPhotoBinding>inflateInternal(inflater, R.layout.item_reimbursement_photo, null, false, bindingComponent);
  }

  /**
   * Wraps a view that already holds this layout's hierarchy, and the cast in the overload below
   * assumes it came from R.layout.item_reimbursement_photo.
   */
  public static ItemReimbursementPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemReimbursementPhotoBinding bind(@NonNull View view,
                                                   @Nullable Object bindingComponent) {
    return (ItemReimbursementPhotoBinding)bind(bindingComponent, view, R.layout.item_reimbursement_photo);
  }
}
