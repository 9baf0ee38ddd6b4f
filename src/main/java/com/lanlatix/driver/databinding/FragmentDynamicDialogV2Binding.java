package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_dynamic_dialog_v2 layout, a dialog whose content views
 * are added at run time to llDynamicContent. It declares no variables.
 */
public abstract class FragmentDynamicDialogV2Binding extends ViewDataBinding {
  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final android.widget.Button btnPositive;

  @NonNull
  public final FrameLayout dialogMainContainer;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llDynamicContent;

  @NonNull
  public final ScrollView svContainer;

  protected FragmentDynamicDialogV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnNegative, android.widget.Button btnPositive,
      FrameLayout dialogMainContainer, FrameLayout imageContainer, ImageView ivIcon,
      LinearLayout llDynamicContent, ScrollView svContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.dialogMainContainer = dialogMainContainer;
    this.imageContainer = imageContainer;
    this.ivIcon = ivIcon;
    this.llDynamicContent = llDynamicContent;
    this.svContainer = svContainer;
  }

  @NonNull
  public static FragmentDynamicDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDynamicDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDynamicDialogV2Binding>inflateInternal(inflater, R.layout.fragment_dynamic_dialog_v2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDynamicDialogV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDynamicDialogV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDynamicDialogV2Binding>inflateInternal(inflater, R.layout.fragment_dynamic_dialog_v2, null, false, component);
  }

  public static FragmentDynamicDialogV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDynamicDialogV2Binding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDynamicDialogV2Binding)bind(component, view, R.layout.fragment_dynamic_dialog_v2);
  }
}
