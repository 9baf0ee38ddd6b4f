/*
 * Exposes the two image views of a reimbursement photo item, the photo and the remove-photo image,
 * along with the static ways to create the binding. Inflate overloads end in inflateInternal with
 * this layout's id, and bind wraps a view already inflated from it. Forms without a component use
 * DataBindingUtil's default. Both fields are set once in the constructor.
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

public abstract class ItemReimbursementDialogPhotoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivReimbursementImage;

  @NonNull
  public final ImageView ivRemovePhoto;

  /**
   * Both view parameters share a type, so their order alone decides which becomes
   * ivReimbursementImage and which becomes ivRemovePhoto. Swapping them compiles but swaps the
   * handles.
   */
  protected ItemReimbursementDialogPhotoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivReimbursementImage, ImageView ivRemovePhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivReimbursementImage = ivReimbursementImage;
    this.ivRemovePhoto = ivRemovePhoto;
  }

  @NonNull
  public static ItemReimbursementDialogPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReimbursementDialogPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the item is added to root. Otherwise a non-null root only supplies
    // layout parameters.
    return ViewDataBinding.<ItemReimbursementDialogPhotoBinding>inflateInternal(inflater, R.layout.item_reimbursement_dialog_photo, root, attachToRoot, component);
  }

  @NonNull
  public static ItemReimbursementDialogPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReimbursementDialogPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and false, so the photo item comes back detached until a caller adds it to
    // a container.
    return ViewDataBinding.<ItemReimbursementDialogPhotoBinding>inflateInternal(inflater, R.layout.item_reimbursement_dialog_photo, null, false, component);
  }

  @NonNull
  public static ItemReimbursementDialogPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReimbursementDialogPhotoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id passed here tells the base class which binding to build, and the result is
    // cast to this type.
    return (ItemReimbursementDialogPhotoBinding)bind(component, view, R.layout.item_reimbursement_dialog_photo);
  }
}
