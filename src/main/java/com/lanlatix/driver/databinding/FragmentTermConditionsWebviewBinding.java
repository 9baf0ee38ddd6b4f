package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_term_conditions_webview layout, which shows the terms of
 * use or the data policy page. It declares no variables.
 */
public abstract class FragmentTermConditionsWebviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton navBtnBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  protected FragmentTermConditionsWebviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton navBtnBack, ProgressBar progressBar, TextView tvTitle,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBtnBack = navBtnBack;
    this.progressBar = progressBar;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @NonNull
  public static FragmentTermConditionsWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTermConditionsWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTermConditionsWebviewBinding>inflateInternal(inflater, R.layout.fragment_term_conditions_webview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTermConditionsWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTermConditionsWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTermConditionsWebviewBinding>inflateInternal(inflater, R.layout.fragment_term_conditions_webview, null, false, component);
  }

  public static FragmentTermConditionsWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTermConditionsWebviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTermConditionsWebviewBinding)bind(component, view, R.layout.fragment_term_conditions_webview);
  }
}
