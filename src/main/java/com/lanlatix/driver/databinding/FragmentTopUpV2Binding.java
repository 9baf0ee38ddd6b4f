package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.top_up.TopUpViewModel;

/**
 * Binding for R.layout.fragment_top_up_v2, the top-up screen: the instruction, the country-specific
 * form container, the maintaining-hold, minimum and recommended top-up values and the bottom
 * notice, over a progress overlay.
 */
public abstract class FragmentTopUpV2Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout countryFragmentContainer;

  @NonNull
  public final View divTop;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final LinearLayout layoutBottomNotice;

  @NonNull
  public final TableLayout layoutRecommend;

  @NonNull
  public final LinearLayout layoutTopInstruction;

  @NonNull
  public final TextView tvInstruction;

  @NonNull
  public final TextView tvMaintainingHoldValue;

  @NonNull
  public final TextView tvMinimumTopUpValue;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvRecommendedTopUpValue;

  @Bindable
  protected TopUpViewModel mViewModel;

  protected FragmentTopUpV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout countryFragmentContainer, View divTop, View divider, FrameLayout flProgress,
      LinearLayout layoutBottomNotice, TableLayout layoutRecommend,
      LinearLayout layoutTopInstruction, TextView tvInstruction, TextView tvMaintainingHoldValue,
      TextView tvMinimumTopUpValue, TextView tvNotice, TextView tvRecommendedTopUpValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryFragmentContainer = countryFragmentContainer;
    this.divTop = divTop;
    this.divider = divider;
    this.flProgress = flProgress;
    this.layoutBottomNotice = layoutBottomNotice;
    this.layoutRecommend = layoutRecommend;
    this.layoutTopInstruction = layoutTopInstruction;
    this.tvInstruction = tvInstruction;
    this.tvMaintainingHoldValue = tvMaintainingHoldValue;
    this.tvMinimumTopUpValue = tvMinimumTopUpValue;
    this.tvNotice = tvNotice;
    this.tvRecommendedTopUpValue = tvRecommendedTopUpValue;
  }

  public abstract void setViewModel(@Nullable TopUpViewModel viewModel);

  @Nullable
  public TopUpViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentTopUpV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopUpV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTopUpV2Binding>inflateInternal(inflater, R.layout.fragment_top_up_v2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopUpV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopUpV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTopUpV2Binding>inflateInternal(inflater, R.layout.fragment_top_up_v2, null, false, component);
  }

  public static FragmentTopUpV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTopUpV2Binding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTopUpV2Binding)bind(component, view, R.layout.fragment_top_up_v2);
  }
}
