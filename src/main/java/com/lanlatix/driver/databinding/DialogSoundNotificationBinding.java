package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the dialog_sound_notification layout, which asks the driver to turn
 * the notification sound on. It declares no variables.
 */
public abstract class DialogSoundNotificationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnTurnOnSound;

  @NonNull
  public final TextView tvMessage;

  protected DialogSoundNotificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnTurnOnSound, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTurnOnSound = btnTurnOnSound;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static DialogSoundNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSoundNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSoundNotificationBinding>inflateInternal(inflater, R.layout.dialog_sound_notification, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSoundNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSoundNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSoundNotificationBinding>inflateInternal(inflater, R.layout.dialog_sound_notification, null, false, component);
  }

  public static DialogSoundNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSoundNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSoundNotificationBinding)bind(component, view, R.layout.dialog_sound_notification);
  }
}
