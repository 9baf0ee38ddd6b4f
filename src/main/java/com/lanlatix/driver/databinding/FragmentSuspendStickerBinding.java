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
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_sticker.SuspendStickerViewModel;

/**
 * Typed view references for the fragment_suspend_sticker layout, shown while the driver's vehicle
 * sticker is missing. Variables: viewModel.
 */
public abstract class FragmentSuspendStickerBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDes;

  @Bindable
  protected SuspendStickerViewModel mViewModel;

  protected FragmentSuspendStickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvDes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDes = tvDes;
  }

  public abstract void setViewModel(@Nullable SuspendStickerViewModel viewModel);

  @Nullable
  public SuspendStickerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSuspendStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendStickerBinding>inflateInternal(inflater, R.layout.fragment_suspend_sticker, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSuspendStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSuspendStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSuspendStickerBinding>inflateInternal(inflater, R.layout.fragment_suspend_sticker, null, false, component);
  }

  public static FragmentSuspendStickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSuspendStickerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSuspendStickerBinding)bind(component, view, R.layout.fragment_suspend_sticker);
  }
}
