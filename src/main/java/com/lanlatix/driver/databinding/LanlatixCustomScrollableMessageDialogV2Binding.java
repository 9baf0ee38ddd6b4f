package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.lanlatix_custom_scrollable_message_dialog_v2, the common dialog for long
 * messages: on a full-screen backdrop, a card with an optional icon, the message in a scroll view
 * and the positive button.
 */
public abstract class LanlatixCustomScrollableMessageDialogV2Binding extends ViewDataBinding {
  @NonNull
  public final Button btnPositive;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvMessage;

  protected LanlatixCustomScrollableMessageDialogV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnPositive, FrameLayout imageContainer, ImageView ivIcon,
      TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPositive = btnPositive;
    this.imageContainer = imageContainer;
    this.ivIcon = ivIcon;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static LanlatixCustomScrollableMessageDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LanlatixCustomScrollableMessageDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LanlatixCustomScrollableMessageDialogV2Binding>inflateInternal(inflater, R.layout.lanlatix_custom_scrollable_message_dialog_v2, root, attachToRoot, component);
  }

  @NonNull
  public static LanlatixCustomScrollableMessageDialogV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LanlatixCustomScrollableMessageDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LanlatixCustomScrollableMessageDialogV2Binding>inflateInternal(inflater, R.layout.lanlatix_custom_scrollable_message_dialog_v2, null, false, component);
  }

  public static LanlatixCustomScrollableMessageDialogV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LanlatixCustomScrollableMessageDialogV2Binding bind(@NonNull View view, @Nullable Object component) {
    return (LanlatixCustomScrollableMessageDialogV2Binding)bind(component, view, R.layout.lanlatix_custom_scrollable_message_dialog_v2);
  }
}
