/*
 * Exposes the views of the new request settings layout, namely a content FrameLayout, back and
 * question ImageViews, a status bar view, a subtitle and a title, along with the static factories
 * that create or attach the binding. Every factory path reaches ViewDataBinding with
 * activity_new_request_settings. The shorter overloads fill in DataBindingUtil's default component
 * before delegating.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

public abstract class ActivityNewRequestSettingsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContentContainer;

  @NonNull
  public final ImageView ivBackBtn;

  @NonNull
  public final ImageView ivQuestionBtn;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parent receives _localFieldCount for its observer table; the six views are kept in final
   * fields and never reassigned.
   */
  protected ActivityNewRequestSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flContentContainer, ImageView ivBackBtn,
      ImageView ivQuestionBtn, View statusBar, TextView tvSubTitle, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContentContainer = flContentContainer;
    this.ivBackBtn = ivBackBtn;
    this.ivQuestionBtn = ivQuestionBtn;
    this.statusBar = statusBar;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityNewRequestSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewRequestSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only shapes its
    // layout parameters.
    return ViewDataBinding.<ActivityNewRequestSettingsBinding>inflateInternal(inflater, R.layout.activity_new_request_settings, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewRequestSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewRequestSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached and must be added by the caller.
    return ViewDataBinding.<ActivityNewRequestSettingsBinding>inflateInternal(inflater, R.layout.activity_new_request_settings, null, false, component);
  }

  public static ActivityNewRequestSettingsBinding bind(@NonNull View view) {
    // This wraps an existing view instead of inflating a new one, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewRequestSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityNewRequestSettingsBinding)bind(component, view, R.layout.activity_new_request_settings);
  }
}
