package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_change_password layout, the change-password form. Its
 * fragment also finds the buttons and fields by id. It declares no variables.
 */
public abstract class FragmentChangePasswordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnShowConfirmPass;

  @NonNull
  public final ImageView btnShowNewPass;

  @NonNull
  public final ImageView btnShowOldPass;

  @NonNull
  public final Button changePasswordBtnDone;

  @NonNull
  public final EditText changePasswordLblConfirmNewPassword;

  @NonNull
  public final EditText changePasswordLblNewPassword;

  @NonNull
  public final EditText changePasswordLblOldPassword;

  @NonNull
  public final ImageButton changePasswordNavBtnBack;

  @NonNull
  public final LinearLayout changePasswordViewOldPassword;

  protected FragmentChangePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnShowConfirmPass, ImageView btnShowNewPass,
      ImageView btnShowOldPass, Button changePasswordBtnDone,
      EditText changePasswordLblConfirmNewPassword, EditText changePasswordLblNewPassword,
      EditText changePasswordLblOldPassword, ImageButton changePasswordNavBtnBack,
      LinearLayout changePasswordViewOldPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShowConfirmPass = btnShowConfirmPass;
    this.btnShowNewPass = btnShowNewPass;
    this.btnShowOldPass = btnShowOldPass;
    this.changePasswordBtnDone = changePasswordBtnDone;
    this.changePasswordLblConfirmNewPassword = changePasswordLblConfirmNewPassword;
    this.changePasswordLblNewPassword = changePasswordLblNewPassword;
    this.changePasswordLblOldPassword = changePasswordLblOldPassword;
    this.changePasswordNavBtnBack = changePasswordNavBtnBack;
    this.changePasswordViewOldPassword = changePasswordViewOldPassword;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChangePasswordBinding>inflateInternal(inflater, R.layout.fragment_change_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChangePasswordBinding>inflateInternal(inflater, R.layout.fragment_change_password, null, false, component);
  }

  public static FragmentChangePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChangePasswordBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentChangePasswordBinding)bind(component, view, R.layout.fragment_change_password);
  }
}
