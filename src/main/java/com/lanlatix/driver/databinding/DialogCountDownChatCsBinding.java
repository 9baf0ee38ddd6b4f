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
 * Typed view references for the dialog_count_down_chat_cs layout, the countdown shown before a
 * chat with customer service opens. It declares no variables.
 */
public abstract class DialogCountDownChatCsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnExit;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvMessage;

  protected DialogCountDownChatCsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnExit, TextView tvCountDown, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExit = btnExit;
    this.tvCountDown = tvCountDown;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static DialogCountDownChatCsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCountDownChatCsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCountDownChatCsBinding>inflateInternal(inflater, R.layout.dialog_count_down_chat_cs, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCountDownChatCsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCountDownChatCsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCountDownChatCsBinding>inflateInternal(inflater, R.layout.dialog_count_down_chat_cs, null, false, component);
  }

  public static DialogCountDownChatCsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCountDownChatCsBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCountDownChatCsBinding)bind(component, view, R.layout.dialog_count_down_chat_cs);
  }
}
