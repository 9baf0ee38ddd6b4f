package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_account_settings layout: change password, delete account
 * and sign out. It declares no variables.
 */
public abstract class FragmentAccountSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton accountSettingsNavBtnBack;

  @NonNull
  public final LinearLayout alertLayout;

  @NonNull
  public final LinearLayout changePasswordLayout;

  @NonNull
  public final LinearLayout deleteAccountLayout;

  @NonNull
  public final ImageView iconSignOut;

  @NonNull
  public final LinearLayout signOutLayout;

  @NonNull
  public final TextView tvAlert;

  @NonNull
  public final TextView tvMyBookings;

  @NonNull
  public final TextView tvSignOut;

  protected FragmentAccountSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton accountSettingsNavBtnBack, LinearLayout alertLayout,
      LinearLayout changePasswordLayout, LinearLayout deleteAccountLayout, ImageView iconSignOut,
      LinearLayout signOutLayout, TextView tvAlert, TextView tvMyBookings, TextView tvSignOut) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountSettingsNavBtnBack = accountSettingsNavBtnBack;
    this.alertLayout = alertLayout;
    this.changePasswordLayout = changePasswordLayout;
    this.deleteAccountLayout = deleteAccountLayout;
    this.iconSignOut = iconSignOut;
    this.signOutLayout = signOutLayout;
    this.tvAlert = tvAlert;
    this.tvMyBookings = tvMyBookings;
    this.tvSignOut = tvSignOut;
  }

  @NonNull
  public static FragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAccountSettingsBinding>inflateInternal(inflater, R.layout.fragment_account_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAccountSettingsBinding>inflateInternal(inflater, R.layout.fragment_account_settings, null, false, component);
  }

  public static FragmentAccountSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAccountSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAccountSettingsBinding)bind(component, view, R.layout.fragment_account_settings);
  }
}
