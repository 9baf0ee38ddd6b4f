package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the dialog_driver_hotline layout, which shows the hotline opening
 * hours and a call button. It declares no variables.
 */
public abstract class DialogDriverHotlineBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final FrameLayout dialogMainContainer;

  @NonNull
  public final TextView tvMessage;

  protected DialogDriverHotlineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonContainer, FrameLayout dialogMainContainer, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContainer = buttonContainer;
    this.dialogMainContainer = dialogMainContainer;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static DialogDriverHotlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDriverHotlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogDriverHotlineBinding>inflateInternal(inflater, R.layout.dialog_driver_hotline, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDriverHotlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDriverHotlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogDriverHotlineBinding>inflateInternal(inflater, R.layout.dialog_driver_hotline, null, false, component);
  }

  public static DialogDriverHotlineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDriverHotlineBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogDriverHotlineBinding)bind(component, view, R.layout.dialog_driver_hotline);
  }
}
