package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_edit_phone_number layout, where the driver edits the
 * phone number. It declares no variables.
 */
public abstract class FragmentEditPhoneNumberBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton editPhoneNavBtnBack;

  @NonNull
  public final Button editPhoneNumberBtnFinish;

  @NonNull
  public final EditText editPhoneNumberTxtPhone;

  protected FragmentEditPhoneNumberBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton editPhoneNavBtnBack, Button editPhoneNumberBtnFinish,
      EditText editPhoneNumberTxtPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editPhoneNavBtnBack = editPhoneNavBtnBack;
    this.editPhoneNumberBtnFinish = editPhoneNumberBtnFinish;
    this.editPhoneNumberTxtPhone = editPhoneNumberTxtPhone;
  }

  @NonNull
  public static FragmentEditPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEditPhoneNumberBinding>inflateInternal(inflater, R.layout.fragment_edit_phone_number, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEditPhoneNumberBinding>inflateInternal(inflater, R.layout.fragment_edit_phone_number, null, false, component);
  }

  public static FragmentEditPhoneNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEditPhoneNumberBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentEditPhoneNumberBinding)bind(component, view, R.layout.fragment_edit_phone_number);
  }
}
