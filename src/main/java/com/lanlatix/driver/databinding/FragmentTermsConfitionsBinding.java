package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_terms_confitions layout, the links to the terms of use
 * and the data policy. It declares no variables.
 */
public abstract class FragmentTermsConfitionsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout dataPolicyLayout;

  @NonNull
  public final LinearLayout termsOfUseLayout;

  protected FragmentTermsConfitionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout dataPolicyLayout, LinearLayout termsOfUseLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataPolicyLayout = dataPolicyLayout;
    this.termsOfUseLayout = termsOfUseLayout;
  }

  @NonNull
  public static FragmentTermsConfitionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTermsConfitionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTermsConfitionsBinding>inflateInternal(inflater, R.layout.fragment_terms_confitions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTermsConfitionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTermsConfitionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTermsConfitionsBinding>inflateInternal(inflater, R.layout.fragment_terms_confitions, null, false, component);
  }

  public static FragmentTermsConfitionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTermsConfitionsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTermsConfitionsBinding)bind(component, view, R.layout.fragment_terms_confitions);
  }
}
