package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.util.webview.VideoEnabledWebView;

/**
 * Typed view references for the activity_webview layout. The included unread-message layout is
 * exposed as its own binding. It declares no variables.
 */
public abstract class ActivityWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnWebViewBack;

  @NonNull
  public final ImageView imvWebViewCallImage;

  @NonNull
  public final NumberOfUnreadMessageBinding inclWebViewCallLayout;

  @NonNull
  public final RelativeLayout nonVideoLayout;

  @NonNull
  public final ProgressBar pgrWebViewLoadingBar;

  @NonNull
  public final RelativeLayout rlWebViewCallLayout;

  @NonNull
  public final RelativeLayout rlWebViewNavBar;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvWebViewTitle;

  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final VideoEnabledWebView wvWebViewMainContent;

  protected ActivityWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnWebViewBack, ImageView imvWebViewCallImage,
      NumberOfUnreadMessageBinding inclWebViewCallLayout, RelativeLayout nonVideoLayout,
      ProgressBar pgrWebViewLoadingBar, RelativeLayout rlWebViewCallLayout,
      RelativeLayout rlWebViewNavBar, View statusBar, TextView tvWebViewTitle,
      FrameLayout videoLayout, VideoEnabledWebView wvWebViewMainContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnWebViewBack = btnWebViewBack;
    this.imvWebViewCallImage = imvWebViewCallImage;
    this.inclWebViewCallLayout = inclWebViewCallLayout;
    this.nonVideoLayout = nonVideoLayout;
    this.pgrWebViewLoadingBar = pgrWebViewLoadingBar;
    this.rlWebViewCallLayout = rlWebViewCallLayout;
    this.rlWebViewNavBar = rlWebViewNavBar;
    this.statusBar = statusBar;
    this.tvWebViewTitle = tvWebViewTitle;
    this.videoLayout = videoLayout;
    this.wvWebViewMainContent = wvWebViewMainContent;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWebviewBinding>inflateInternal(inflater, R.layout.activity_webview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWebviewBinding>inflateInternal(inflater, R.layout.activity_webview, null, false, component);
  }

  public static ActivityWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWebviewBinding)bind(component, view, R.layout.activity_webview);
  }
}
