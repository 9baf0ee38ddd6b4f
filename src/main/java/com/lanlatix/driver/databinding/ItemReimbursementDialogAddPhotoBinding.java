/*
 * Holds the single photo-count text view of the reimbursement dialog's add-photo item, plus the
 * static ways to create that binding. Each inflate overload ends in the base class's
 * inflateInternal with this layout's id, while bind wraps a view already inflated from it.
 * Variants without a component use DataBindingUtil's default. The field is set once in the
 * constructor and never changes.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

public abstract class ItemReimbursementDialogAddPhotoBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvNumberOfPhotos;

  /**
   * The concrete subclass passes its view and the number of observed fields; the view is stored as
   * given.
   */
  protected ItemReimbursementDialogAddPhotoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvNumberOfPhotos) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvNumberOfPhotos = tvNumberOfPhotos;
  }

  @NonNull
  public static ItemReimbursementDialogAddPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReimbursementDialogAddPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, a non-null root only supplies layout parameters and the item is
    // not added to it.
    return ViewDataBinding.<ItemReimbursementDialogAddPhotoBinding>inflateInternal(inflater, R.layout.item_reimbursement_dialog_add_photo, root, attachToRoot, component);
  }

  @NonNull
  public static ItemReimbursementDialogAddPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReimbursementDialogAddPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and false, so the item is created detached with no parent layout
    // parameters.
    return ViewDataBinding.<ItemReimbursementDialogAddPhotoBinding>inflateInternal(inflater, R.layout.item_reimbursement_dialog_add_photo, null, false, component);
  }

  @NonNull
  public static ItemReimbursementDialogAddPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReimbursementDialogAddPhotoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base class which binding to build, and the result is cast to this
    // type.
    return (ItemReimbursementDialogAddPhotoBinding)bind(component, view, R.layout.item_reimbursement_dialog_add_photo);
  }
}
