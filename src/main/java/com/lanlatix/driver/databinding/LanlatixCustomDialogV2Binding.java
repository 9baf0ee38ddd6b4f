package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.lanlatix_custom_dialog_v2, the app's common dialog: a full-screen backdrop
 * that can dismiss it, and the card with an optional icon, the title, message and sub-message, and
 * the negative, neutral and positive buttons.
 */
public abstract class LanlatixCustomDialogV2Binding extends ViewDataBinding {
  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnNeutral;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final FrameLayout dialogMainContainer;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSubMessage;

  @NonNull
  public final TextView tvTitle;

  protected LanlatixCustomDialogV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnNegative, Button btnNeutral, Button btnPositive,
      FrameLayout dialogMainContainer, FrameLayout imageContainer, ImageView ivIcon,
      LinearLayout textContainer, TextView tvMessage, TextView tvSubMessage, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnNeutral = btnNeutral;
    this.btnPositive = btnPositive;
    this.dialogMainContainer = dialogMainContainer;
    this.imageContainer = imageContainer;
    this.ivIcon = ivIcon;
    this.textContainer = textContainer;
    this.tvMessage = tvMessage;
    this.tvSubMessage = tvSubMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LanlatixCustomDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LanlatixCustomDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LanlatixCustomDialogV2Binding>inflateInternal(inflater, R.layout.lanlatix_custom_dialog_v2, root, attachToRoot, component);
  }

  @NonNull
  public static LanlatixCustomDialogV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LanlatixCustomDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LanlatixCustomDialogV2Binding>inflateInternal(inflater, R.layout.lanlatix_custom_dialog_v2, null, false, component);
  }

  public static LanlatixCustomDialogV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LanlatixCustomDialogV2Binding bind(@NonNull View view, @Nullable Object component) {
    return (LanlatixCustomDialogV2Binding)bind(component, view, R.layout.lanlatix_custom_dialog_v2);
  }
}
