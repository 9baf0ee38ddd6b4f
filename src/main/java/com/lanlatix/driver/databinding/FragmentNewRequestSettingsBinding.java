package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_new_request_settings layout, the menu of new-request
 * settings: time types, home and watch sets. It declares no variables.
 */
public abstract class FragmentNewRequestSettingsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutGoHome;

  @NonNull
  public final LinearLayout layoutTimeTypes;

  @NonNull
  public final LinearLayout layoutWatchSets;

  protected FragmentNewRequestSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutGoHome, LinearLayout layoutTimeTypes,
      LinearLayout layoutWatchSets) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutGoHome = layoutGoHome;
    this.layoutTimeTypes = layoutTimeTypes;
    this.layoutWatchSets = layoutWatchSets;
  }

  @NonNull
  public static FragmentNewRequestSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewRequestSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNewRequestSettingsBinding>inflateInternal(inflater, R.layout.fragment_new_request_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNewRequestSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewRequestSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNewRequestSettingsBinding>inflateInternal(inflater, R.layout.fragment_new_request_settings, null, false, component);
  }

  public static FragmentNewRequestSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewRequestSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentNewRequestSettingsBinding)bind(component, view, R.layout.fragment_new_request_settings);
  }
}
