package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.widget.PagerIndicatorView;

/**
 * Typed view references for the activity_preview_images layout, the full-screen pager of booking
 * images. It declares no variables.
 */
public abstract class ActivityPreviewImagesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final PagerIndicatorView previewIndicator;

  @NonNull
  public final FrameLayout viewMain;

  protected ActivityPreviewImagesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnClose, ViewPager pager,
      PagerIndicatorView previewIndicator, FrameLayout viewMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.pager = pager;
    this.previewIndicator = previewIndicator;
    this.viewMain = viewMain;
  }

  @NonNull
  public static ActivityPreviewImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreviewImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPreviewImagesBinding>inflateInternal(inflater, R.layout.activity_preview_images, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPreviewImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPreviewImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPreviewImagesBinding>inflateInternal(inflater, R.layout.activity_preview_images, null, false, component);
  }

  public static ActivityPreviewImagesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPreviewImagesBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPreviewImagesBinding)bind(component, view, R.layout.activity_preview_images);
  }
}
