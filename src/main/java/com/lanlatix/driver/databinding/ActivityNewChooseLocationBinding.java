/*
 * Exposes the views of the new choose-location layout: a FrameLayout, two image buttons, a status
 * bar view and a title TextView. Inflation and binding go through ViewDataBinding with the
 * activity_new_choose_location resource. Overloads lacking a component argument fill in
 * DataBindingUtil's default component. The constructor stores each view once in a final field.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

public abstract class ActivityNewChooseLocationBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageButton imgbtnBack;

  @NonNull
  public final ImageButton imgbtnViewMap;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvTitle;

  protected ActivityNewChooseLocationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentContainer, ImageButton imgbtnBack,
      ImageButton imgbtnViewMap, View statusBar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentContainer = fragmentContainer;
    this.imgbtnBack = imgbtnBack;
    this.imgbtnViewMap = imgbtnViewMap;
    this.statusBar = statusBar;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityNewChooseLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This delegates to the four-argument form with the default component, so both create the same
    // binding for a given component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewChooseLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewChooseLocationBinding>inflateInternal(inflater, R.layout.activity_new_choose_location, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewChooseLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityNewChooseLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot is false, so the new view has no parent layout parameters
    // until the caller adds it.
    return ViewDataBinding.<ActivityNewChooseLocationBinding>inflateInternal(inflater, R.layout.activity_new_choose_location, null, false, component);
  }

  public static ActivityNewChooseLocationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewChooseLocationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // This uses the same layout id as inflation, so a view bound here must come from that layout.
    return (ActivityNewChooseLocationBinding)bind(component, view, R.layout.activity_new_choose_location);
  }
}
