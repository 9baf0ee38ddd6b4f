/*
 * Holds typed references to the views of one add-attachment item and offers static factories that
 * create them. The inflate overloads without a component delegate to the ones that take
 * DataBindingUtil.getDefaultComponent(). Those overloads inflate R.layout.item_add_attachment
 * through inflateInternal, and bind wraps a view of that layout that already exists. The protected
 * constructor takes the views from a concrete subclass and stores each one in a final field. Each
 * inflated item gets its own instance holding its own view references.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

public abstract class ItemAddAttachmentBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout lnAddContainer;

  @NonNull
  public final TextView tvAddPhoto;

  @NonNull
  public final TextView tvName;

  /**
   * The view parameters appear in the same order as the fields. _localFieldCount is passed on to
   * the base class as the number of observable fields to track.
   */
  protected ItemAddAttachmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ConstraintLayout container, ImageView ivAdd, ImageView ivAttachment,
      ImageView ivDelete, LinearLayout lnAddContainer, TextView tvAddPhoto, TextView tvName) {
    // The base constructor runs before any field is assigned, so no view field may be read until
    // this constructor returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.container = container;
    this.ivAdd = ivAdd;
    this.ivAttachment = ivAttachment;
    this.ivDelete = ivDelete;
    this.lnAddContainer = lnAddContainer;
    this.tvAddPhoto = tvAddPhoto;
    this.tvName = tvName;
  }

  @NonNull
  public static ItemAddAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated item is added to root. When root is null, nothing is
    // attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAddAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Because the layout id is fixed here, the object returned is the concrete subclass for
    // item_add_attachment.
    return ViewDataBinding.<ItemAddAttachmentBinding>inflateInternal(inflater, R.layout.item_add_attachment, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAddAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Because there is no parent, the inflated item is not attached and gets no layout params from
    // a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAddAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This matches the four-argument form with root set to null and attachToRoot set to false.
    return ViewDataBinding.<ItemAddAttachmentBinding>inflateInternal(inflater, R.layout.item_add_attachment, null, false, component);
  }

  @NonNull
  public static ItemAddAttachmentBinding bind(@NonNull View view) {
    // Use this when the item view has already been inflated elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAddAttachmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of item_add_attachment, because the base bind
    // picks the binding type by this layout id.
    return (ItemAddAttachmentBinding)bind(component, view, R.layout.item_add_attachment);
  }
}
