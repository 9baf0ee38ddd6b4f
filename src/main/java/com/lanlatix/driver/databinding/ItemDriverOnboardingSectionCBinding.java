package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.item_driver_onboarding_section_c, one document of an onboarding section: its
 * title and the state row that applies (to read, to sign, signed or archived).
 */
public abstract class ItemDriverOnboardingSectionCBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout contentArchivedLayout;

  @NonNull
  public final RelativeLayout contentNeedReadLayout;

  @NonNull
  public final ProgressBar contentNeedReadProgressbar;

  @NonNull
  public final RelativeLayout contentNeedSignLayout;

  @NonNull
  public final RelativeLayout contentSignedLayout;

  @NonNull
  public final TextView subTitle;

  protected ItemDriverOnboardingSectionCBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout contentArchivedLayout,
      RelativeLayout contentNeedReadLayout, ProgressBar contentNeedReadProgressbar,
      RelativeLayout contentNeedSignLayout, RelativeLayout contentSignedLayout, TextView subTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentArchivedLayout = contentArchivedLayout;
    this.contentNeedReadLayout = contentNeedReadLayout;
    this.contentNeedReadProgressbar = contentNeedReadProgressbar;
    this.contentNeedSignLayout = contentNeedSignLayout;
    this.contentSignedLayout = contentSignedLayout;
    this.subTitle = subTitle;
  }

  @NonNull
  public static ItemDriverOnboardingSectionCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDriverOnboardingSectionCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDriverOnboardingSectionCBinding>inflateInternal(inflater, R.layout.item_driver_onboarding_section_c, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDriverOnboardingSectionCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDriverOnboardingSectionCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDriverOnboardingSectionCBinding>inflateInternal(inflater, R.layout.item_driver_onboarding_section_c, null, false, component);
  }

  public static ItemDriverOnboardingSectionCBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDriverOnboardingSectionCBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDriverOnboardingSectionCBinding)bind(component, view, R.layout.item_driver_onboarding_section_c);
  }
}
