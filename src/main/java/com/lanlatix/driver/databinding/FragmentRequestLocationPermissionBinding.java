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

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.request_location_permissions.RequestLocationPermissionViewModel;

/**
 * Typed view references for the fragment_request_location_permission layout, which asks for the
 * location permission. Variables: viewModel.
 */
public abstract class FragmentRequestLocationPermissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvContent;

  @Bindable
  protected RequestLocationPermissionViewModel mViewModel;

  protected FragmentRequestLocationPermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
  }

  public abstract void setViewModel(@Nullable RequestLocationPermissionViewModel viewModel);

  @Nullable
  public RequestLocationPermissionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentRequestLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRequestLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRequestLocationPermissionBinding>inflateInternal(inflater, R.layout.fragment_request_location_permission, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRequestLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRequestLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRequestLocationPermissionBinding>inflateInternal(inflater, R.layout.fragment_request_location_permission, null, false, component);
  }

  public static FragmentRequestLocationPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRequestLocationPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRequestLocationPermissionBinding)bind(component, view, R.layout.fragment_request_location_permission);
  }
}
