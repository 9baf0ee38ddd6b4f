package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.top_intro_layout, the intro header of the wallet screens: its icon, title
 * and description.
 */
public abstract class TopIntroLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clContent;

  @NonNull
  public final ImageView ivTopIntroIcon;

  @NonNull
  public final TextView tvTopIntroDescription;

  @NonNull
  public final TextView tvTopIntroTitle;

  protected TopIntroLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout clContent, ImageView ivTopIntroIcon, TextView tvTopIntroDescription,
      TextView tvTopIntroTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContent = clContent;
    this.ivTopIntroIcon = ivTopIntroIcon;
    this.tvTopIntroDescription = tvTopIntroDescription;
    this.tvTopIntroTitle = tvTopIntroTitle;
  }

  @NonNull
  public static TopIntroLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopIntroLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TopIntroLayoutBinding>inflateInternal(inflater, R.layout.top_intro_layout, root, attachToRoot, component);
  }

  @NonNull
  public static TopIntroLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopIntroLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TopIntroLayoutBinding>inflateInternal(inflater, R.layout.top_intro_layout, null, false, component);
  }

  public static TopIntroLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TopIntroLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (TopIntroLayoutBinding)bind(component, view, R.layout.top_intro_layout);
  }
}
