/*
 * Binds the layout_booking_details_driver_photos_of_documents layout: a title ConstraintLayout, a
 * RecyclerView for attachments, a left and right Guideline, and status and title text views. The
 * inflate overloads create a new tree from
 * R.layout.layout_booking_details_driver_photos_of_documents, and bind wraps an existing one.
 * Overloads without a component use DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated overloads, which call ViewDataBinding directly. The final fields keep the same view
 * references for as long as the binding lives.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

public abstract class LayoutBookingDetailsDriverPhotosOfDocumentsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout csTitle;

  @NonNull
  public final RecyclerView layoutAttachmentContainer;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final TextView tvStatusDriverPhotos;

  @NonNull
  public final TextView tvTitleDriverPhotosOfDocuments;

  /**
   * The subclass resolves all six views and passes them in; the guidelines are kept as fields even
   * though they only position other views. _localFieldCount tells the base class how many observed
   * fields to track.
   */
  protected LayoutBookingDetailsDriverPhotosOfDocumentsBinding(Object _bindingComponent, View _root,
                                                               int _localFieldCount, ConstraintLayout csTitle,
                                                               RecyclerView layoutAttachmentContainer, Guideline leftGuideline,
                                                               Guideline rightGuideline, TextView tvStatusDriverPhotos,
                                                               TextView tvTitleDriverPhotosOfDocuments) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csTitle = csTitle;
    this.layoutAttachmentContainer = layoutAttachmentContainer;
    this.leftGuideline = leftGuideline;
    this.rightGuideline = rightGuideline;
    this.tvStatusDriverPhotos = tvStatusDriverPhotos;
    this.tvTitleDriverPhotosOfDocuments = tvTitleDriverPhotosOfDocuments;
  }

  /**
   * Uses the default component; when attachToRoot is false the caller must add the returned root
   * to root or another parent.
   */
  @NonNull
  public static LayoutBookingDetailsDriverPhotosOfDocumentsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Calls inflateInternal with this layout's id and returns the typed binding for the inflated
   * tree.
   */
  @Deprecated
  @NonNull
  public static LayoutBookingDetailsDriverPhotosOfDocumentsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<LayoutBookingDetailsDriverPhotosOfDocumentsBinding>inflateInternal(inflater, R.layout.layout_booking_details_driver_photos_of_documents, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates without a parent, so the root's layout parameters are not resolved until the view is
   * attached.
   */
  @NonNull
  public static LayoutBookingDetailsDriverPhotosOfDocumentsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, so the new tree is not attached anywhere.
   */
  @Deprecated
  @NonNull
  public static LayoutBookingDetailsDriverPhotosOfDocumentsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return ViewDataBinding.<LayoutBookingDetailsDriverPhotosOfDocumentsBinding>inflateInternal(inflater, R.layout.layout_booking_details_driver_photos_of_documents, null, false, bindingComponent);
  }

  /**
   * Binds a tree inflated from this layout using the default component.
   */
  public static LayoutBookingDetailsDriverPhotosOfDocumentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base-class result to this type, which only holds for views built from
   * R.layout.layout_booking_details_driver_photos_of_documents.
   */
  @Deprecated
  public static LayoutBookingDetailsDriverPhotosOfDocumentsBinding bind(@NonNull View view,
                                                                        @Nullable Object bindingComponent) {
    return (LayoutBookingDetailsDriverPhotosOfDocumentsBinding)bind(bindingComponent, view, R.layout.layout_booking_details_driver_photos_of_documents);
  }
}
