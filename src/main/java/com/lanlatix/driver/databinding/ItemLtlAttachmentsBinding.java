package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.booking.adapter.LTLAttachmentsAdapter.LTLAttachmentListener;
import com.lanlatix.driver.ui.load_board.booking_manage.booking_details.models.AttachmentUI;

/**
 * Binding for R.layout.item_ltl_attachments, one attachment of an LTL booking: its thumbnail with
 * the blur and lock shown while it is hidden from the driver, its order number, the download
 * progress and its name. The variables are the position, the click listener and the attachment.
 */
public abstract class ItemLtlAttachmentsBinding extends ViewDataBinding {
  @NonNull
  public final View blurView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrderNumber;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected LTLAttachmentListener mListener;

  @Bindable
  protected AttachmentUI mAttachment;

  protected ItemLtlAttachmentsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View blurView, ImageView ivImage, ImageView ivLock, ProgressBar progressBar, TextView tvName,
      TextView tvOrderNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blurView = blurView;
    this.ivImage = ivImage;
    this.ivLock = ivLock;
    this.progressBar = progressBar;
    this.tvName = tvName;
    this.tvOrderNumber = tvOrderNumber;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setListener(@Nullable LTLAttachmentListener listener);

  @Nullable
  public LTLAttachmentListener getListener() {
    return mListener;
  }

  public abstract void setAttachment(@Nullable AttachmentUI attachment);

  @Nullable
  public AttachmentUI getAttachment() {
    return mAttachment;
  }

  @NonNull
  public static ItemLtlAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLtlAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLtlAttachmentsBinding>inflateInternal(inflater, R.layout.item_ltl_attachments, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLtlAttachmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLtlAttachmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLtlAttachmentsBinding>inflateInternal(inflater, R.layout.item_ltl_attachments, null, false, component);
  }

  public static ItemLtlAttachmentsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLtlAttachmentsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLtlAttachmentsBinding)bind(component, view, R.layout.item_ltl_attachments);
  }
}
