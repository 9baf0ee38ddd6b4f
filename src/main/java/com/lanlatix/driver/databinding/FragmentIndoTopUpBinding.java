package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import java.lang.String;

/**
 * Typed view references for the fragment_indo_top_up layout, which shows the BCA number to
 * transfer to and copies it on a tap. Variables: bcaNumber.
 */
public abstract class FragmentIndoTopUpBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bgBcaNumber;

  @NonNull
  public final FrameLayout flCopied;

  @Bindable
  protected String mBcaNumber;

  protected FragmentIndoTopUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bgBcaNumber, FrameLayout flCopied) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgBcaNumber = bgBcaNumber;
    this.flCopied = flCopied;
  }

  public abstract void setBcaNumber(@Nullable String bcaNumber);

  @Nullable
  public String getBcaNumber() {
    return mBcaNumber;
  }

  @NonNull
  public static FragmentIndoTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIndoTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentIndoTopUpBinding>inflateInternal(inflater, R.layout.fragment_indo_top_up, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIndoTopUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIndoTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentIndoTopUpBinding>inflateInternal(inflater, R.layout.fragment_indo_top_up, null, false, component);
  }

  public static FragmentIndoTopUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIndoTopUpBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentIndoTopUpBinding)bind(component, view, R.layout.fragment_indo_top_up);
  }
}
