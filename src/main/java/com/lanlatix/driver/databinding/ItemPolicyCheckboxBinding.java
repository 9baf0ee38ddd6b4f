package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.item_policy_checkbox, one policy the driver must accept: its checkbox and
 * text.
 */
public abstract class ItemPolicyCheckboxBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbPolicy;

  @NonNull
  public final com.lanlatix.driver.ui.widget.EllipsizeSpannableTextView tvPolicy;

  protected ItemPolicyCheckboxBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbPolicy, com.lanlatix.driver.ui.widget.EllipsizeSpannableTextView tvPolicy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbPolicy = cbPolicy;
    this.tvPolicy = tvPolicy;
  }

  @NonNull
  public static ItemPolicyCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPolicyCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPolicyCheckboxBinding>inflateInternal(inflater, R.layout.item_policy_checkbox, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPolicyCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPolicyCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPolicyCheckboxBinding>inflateInternal(inflater, R.layout.item_policy_checkbox, null, false, component);
  }

  public static ItemPolicyCheckboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPolicyCheckboxBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPolicyCheckboxBinding)bind(component, view, R.layout.item_policy_checkbox);
  }
}
