package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Typed view references for the fragment_thai_top_up layout, which shows the bank code to
 * transfer to and copies it on a tap. Variables: title, bankCode.
 */
public abstract class FragmentThaiTopUpBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bgBcaNumber;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final FrameLayout flCopied;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mBankCode;

  protected FragmentThaiTopUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bgBcaNumber, Button btnSubmit, FrameLayout flCopied) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgBcaNumber = bgBcaNumber;
    this.btnSubmit = btnSubmit;
    this.flCopied = flCopied;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setBankCode(@Nullable String bankCode);

  @Nullable
  public String getBankCode() {
    return mBankCode;
  }

  @NonNull
  public static FragmentThaiTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentThaiTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentThaiTopUpBinding>inflateInternal(inflater, R.layout.fragment_thai_top_up, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentThaiTopUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentThaiTopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentThaiTopUpBinding>inflateInternal(inflater, R.layout.fragment_thai_top_up, null, false, component);
  }

  public static FragmentThaiTopUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentThaiTopUpBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentThaiTopUpBinding)bind(component, view, R.layout.fragment_thai_top_up);
  }
}
