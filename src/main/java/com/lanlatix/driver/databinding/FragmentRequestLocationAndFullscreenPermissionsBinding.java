package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.request_location_and_fullscreen_permissions.RequestLocationAndFullScreenPermissionsViewModel;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Typed view references for the fragment_request_location_and_fullscreen_permissions layout,
 * which explains the location or full-screen permission with an image carousel. Variables:
 * viewModel.
 */
public abstract class FragmentRequestLocationAndFullscreenPermissionsBinding extends ViewDataBinding {
  @NonNull
  public final ScrollingPagerIndicator indicator;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final ViewPager2 viewPager;

  @Bindable
  protected RequestLocationAndFullScreenPermissionsViewModel mViewModel;

  protected FragmentRequestLocationAndFullscreenPermissionsBinding(Object _bindingComponent,
      View _root, int _localFieldCount, ScrollingPagerIndicator indicator, TextView tvContent,
      TextView tvHeader, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.tvContent = tvContent;
    this.tvHeader = tvHeader;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable RequestLocationAndFullScreenPermissionsViewModel viewModel);

  @Nullable
  public RequestLocationAndFullScreenPermissionsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentRequestLocationAndFullscreenPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRequestLocationAndFullscreenPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRequestLocationAndFullscreenPermissionsBinding>inflateInternal(inflater, R.layout.fragment_request_location_and_fullscreen_permissions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRequestLocationAndFullscreenPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRequestLocationAndFullscreenPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRequestLocationAndFullscreenPermissionsBinding>inflateInternal(inflater, R.layout.fragment_request_location_and_fullscreen_permissions, null, false, component);
  }

  public static FragmentRequestLocationAndFullscreenPermissionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRequestLocationAndFullscreenPermissionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRequestLocationAndFullscreenPermissionsBinding)bind(component, view, R.layout.fragment_request_location_and_fullscreen_permissions);
  }
}
