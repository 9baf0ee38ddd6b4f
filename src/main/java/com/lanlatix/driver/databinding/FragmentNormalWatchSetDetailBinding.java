package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.watch_sets_v2.ui.viewmodel.WatchSetV2ViewModel;

/**
 * Typed view references for the fragment_normal_watch_set_detail layout. Each included watch-set
 * section is exposed as its own binding. Variables: viewModel.
 */
public abstract class FragmentNormalWatchSetDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final Button btnDiscard;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LayoutDestinationWatchSetBinding destinationLayout;

  @NonNull
  public final LayoutWatchSetTimeOrServicesBinding extraServiceLayout;

  @NonNull
  public final LayoutWatchSetGoHomeItemBinding goHomeLayout;

  @NonNull
  public final LayoutWatchSetHeaderBinding header;

  @NonNull
  public final LinearLayout llLocationContainer;

  @NonNull
  public final LayoutLocationWatchSetBinding pickupLayout;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LayoutWatchSetTimeOrServicesBinding timeTypeLayout;

  @Bindable
  protected WatchSetV2ViewModel mViewModel;

  protected FragmentNormalWatchSetDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottomContainer, Button btnDiscard, Button btnSave,
      LayoutDestinationWatchSetBinding destinationLayout,
      LayoutWatchSetTimeOrServicesBinding extraServiceLayout,
      LayoutWatchSetGoHomeItemBinding goHomeLayout, LayoutWatchSetHeaderBinding header,
      LinearLayout llLocationContainer, LayoutLocationWatchSetBinding pickupLayout,
      RelativeLayout rlContent, ScrollView scrollView,
      LayoutWatchSetTimeOrServicesBinding timeTypeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomContainer = bottomContainer;
    this.btnDiscard = btnDiscard;
    this.btnSave = btnSave;
    this.destinationLayout = destinationLayout;
    this.extraServiceLayout = extraServiceLayout;
    this.goHomeLayout = goHomeLayout;
    this.header = header;
    this.llLocationContainer = llLocationContainer;
    this.pickupLayout = pickupLayout;
    this.rlContent = rlContent;
    this.scrollView = scrollView;
    this.timeTypeLayout = timeTypeLayout;
  }

  public abstract void setViewModel(@Nullable WatchSetV2ViewModel viewModel);

  @Nullable
  public WatchSetV2ViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentNormalWatchSetDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNormalWatchSetDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentNormalWatchSetDetailBinding>inflateInternal(inflater, R.layout.fragment_normal_watch_set_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNormalWatchSetDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNormalWatchSetDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentNormalWatchSetDetailBinding>inflateInternal(inflater, R.layout.fragment_normal_watch_set_detail, null, false, component);
  }

  public static FragmentNormalWatchSetDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNormalWatchSetDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentNormalWatchSetDetailBinding)bind(component, view, R.layout.fragment_normal_watch_set_detail);
  }
}
