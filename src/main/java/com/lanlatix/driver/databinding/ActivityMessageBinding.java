package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the activity_message layout, the chat screen: header, message list,
 * typing indicator and input bar. It declares no variables.
 */
public abstract class ActivityMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView attachmentButton;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView btnCall;

  @NonNull
  public final LinearLayout listFooter;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final RecyclerView messageListView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final TextView txtBookingId;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView typingIndicator;

  protected ActivityMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView attachmentButton, ImageButton btnBack, ImageView btnCall, LinearLayout listFooter,
      EditText messageInput, RecyclerView messageListView, ProgressBar progressbar,
      ImageView sendButton, TextView txtBookingId, TextView txtTitle, TextView typingIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachmentButton = attachmentButton;
    this.btnBack = btnBack;
    this.btnCall = btnCall;
    this.listFooter = listFooter;
    this.messageInput = messageInput;
    this.messageListView = messageListView;
    this.progressbar = progressbar;
    this.sendButton = sendButton;
    this.txtBookingId = txtBookingId;
    this.txtTitle = txtTitle;
    this.typingIndicator = typingIndicator;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMessageBinding>inflateInternal(inflater, R.layout.activity_message, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMessageBinding>inflateInternal(inflater, R.layout.activity_message, null, false, component);
  }

  public static ActivityMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMessageBinding)bind(component, view, R.layout.activity_message);
  }
}
