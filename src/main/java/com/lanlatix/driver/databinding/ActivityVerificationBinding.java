package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the activity_verification layout, where the driver enters the
 * four-digit SMS code. It declares no variables.
 */
public abstract class ActivityVerificationBinding extends ViewDataBinding {
  @NonNull
  public final TextView passcodeVerificationLblDescription;

  @NonNull
  public final TextView passcodeVerificationTxtEditNumber;

  @NonNull
  public final TextView passcodeVerificationTxtResentSms;

  @NonNull
  public final TextView verificationImgDigit1;

  @NonNull
  public final TextView verificationImgDigit2;

  @NonNull
  public final TextView verificationImgDigit3;

  @NonNull
  public final TextView verificationImgDigit4;

  @NonNull
  public final ProgressBar verificationProgressbarLoading;

  @NonNull
  public final LinearLayout verificationSectionDigits;

  @NonNull
  public final EditText verificationTxtHiddenCode;

  protected ActivityVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView passcodeVerificationLblDescription, TextView passcodeVerificationTxtEditNumber,
      TextView passcodeVerificationTxtResentSms, TextView verificationImgDigit1,
      TextView verificationImgDigit2, TextView verificationImgDigit3,
      TextView verificationImgDigit4, ProgressBar verificationProgressbarLoading,
      LinearLayout verificationSectionDigits, EditText verificationTxtHiddenCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.passcodeVerificationLblDescription = passcodeVerificationLblDescription;
    this.passcodeVerificationTxtEditNumber = passcodeVerificationTxtEditNumber;
    this.passcodeVerificationTxtResentSms = passcodeVerificationTxtResentSms;
    this.verificationImgDigit1 = verificationImgDigit1;
    this.verificationImgDigit2 = verificationImgDigit2;
    this.verificationImgDigit3 = verificationImgDigit3;
    this.verificationImgDigit4 = verificationImgDigit4;
    this.verificationProgressbarLoading = verificationProgressbarLoading;
    this.verificationSectionDigits = verificationSectionDigits;
    this.verificationTxtHiddenCode = verificationTxtHiddenCode;
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVerificationBinding>inflateInternal(inflater, R.layout.activity_verification, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVerificationBinding>inflateInternal(inflater, R.layout.activity_verification, null, false, component);
  }

  public static ActivityVerificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVerificationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVerificationBinding)bind(component, view, R.layout.activity_verification);
  }
}
