package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the activity_sign_in layout, the phone number and password sign-in
 * screen. It declares no variables.
 */
public abstract class ActivitySignInBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llCountryCode;

  @NonNull
  public final Button signInBtnApply;

  @NonNull
  public final Button signInBtnSignIn;

  @NonNull
  public final TextView signInDriverAppTv;

  @NonNull
  public final ImageView signInImvPassword;

  @NonNull
  public final TextView signInLblForgotPassword;

  @NonNull
  public final TextView signInToLoginPage;

  @NonNull
  public final TextView signInToReportProblem;

  @NonNull
  public final AutoCompleteTextView signInTxtPassword;

  @NonNull
  public final AutoCompleteTextView signInTxtPhoneNumber;

  @NonNull
  public final ImageView signUpFlag;

  @NonNull
  public final ImageView splashScreenImgLogo;

  @NonNull
  public final TextView tvCountryCode;

  protected ActivitySignInBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llCountryCode, Button signInBtnApply, Button signInBtnSignIn,
      TextView signInDriverAppTv, ImageView signInImvPassword, TextView signInLblForgotPassword,
      TextView signInToLoginPage, TextView signInToReportProblem,
      AutoCompleteTextView signInTxtPassword, AutoCompleteTextView signInTxtPhoneNumber,
      ImageView signUpFlag, ImageView splashScreenImgLogo, TextView tvCountryCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCountryCode = llCountryCode;
    this.signInBtnApply = signInBtnApply;
    this.signInBtnSignIn = signInBtnSignIn;
    this.signInDriverAppTv = signInDriverAppTv;
    this.signInImvPassword = signInImvPassword;
    this.signInLblForgotPassword = signInLblForgotPassword;
    this.signInToLoginPage = signInToLoginPage;
    this.signInToReportProblem = signInToReportProblem;
    this.signInTxtPassword = signInTxtPassword;
    this.signInTxtPhoneNumber = signInTxtPhoneNumber;
    this.signUpFlag = signUpFlag;
    this.splashScreenImgLogo = splashScreenImgLogo;
    this.tvCountryCode = tvCountryCode;
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySignInBinding>inflateInternal(inflater, R.layout.activity_sign_in, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySignInBinding>inflateInternal(inflater, R.layout.activity_sign_in, null, false, component);
  }

  public static ActivitySignInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySignInBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySignInBinding)bind(component, view, R.layout.activity_sign_in);
  }
}
