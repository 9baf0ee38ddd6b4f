package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.new_requests.driver_status.require_submit_pod.RequireSubmitPodViewModel;

/**
 * Typed view references for the fragment_require_submit_pod layout, which asks the driver to
 * submit the proof of delivery of a finished booking. Variables: viewModel.
 */
public abstract class FragmentRequireSubmitPodBinding extends ViewDataBinding {
  @NonNull
  public final Button btnOpenBooking;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvDescription;

  @Bindable
  protected RequireSubmitPodViewModel mViewModel;

  protected FragmentRequireSubmitPodBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnOpenBooking, ProgressBar progressBar,
      TextView tvDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOpenBooking = btnOpenBooking;
    this.progressBar = progressBar;
    this.tvDescription = tvDescription;
  }

  public abstract void setViewModel(@Nullable RequireSubmitPodViewModel viewModel);

  @Nullable
  public RequireSubmitPodViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentRequireSubmitPodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRequireSubmitPodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRequireSubmitPodBinding>inflateInternal(inflater, R.layout.fragment_require_submit_pod, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRequireSubmitPodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRequireSubmitPodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRequireSubmitPodBinding>inflateInternal(inflater, R.layout.fragment_require_submit_pod, null, false, component);
  }

  public static FragmentRequireSubmitPodBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRequireSubmitPodBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRequireSubmitPodBinding)bind(component, view, R.layout.fragment_require_submit_pod);
  }
}
