package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_date_time_picker layout, the pickup-date picker of the
 * load-board filter. It declares no variables.
 */
public abstract class FragmentDateTimePickerBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDateCancel;

  @NonNull
  public final Button btnDateOk;

  @NonNull
  public final DatePicker datePicker;

  protected FragmentDateTimePickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnDateCancel, Button btnDateOk, DatePicker datePicker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDateCancel = btnDateCancel;
    this.btnDateOk = btnDateOk;
    this.datePicker = datePicker;
  }

  @NonNull
  public static FragmentDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDateTimePickerBinding>inflateInternal(inflater, R.layout.fragment_date_time_picker, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDateTimePickerBinding>inflateInternal(inflater, R.layout.fragment_date_time_picker, null, false, component);
  }

  public static FragmentDateTimePickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDateTimePickerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDateTimePickerBinding)bind(component, view, R.layout.fragment_date_time_picker);
  }
}
