package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.widget.SignatureView;

/**
 * Typed view references for the dialog_sign layout, where the customer signs for the delivery. It
 * declares no variables.
 */
public abstract class DialogSignBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnSignNavBack;

  @NonNull
  public final TextView btnSignOK;

  @NonNull
  public final CheckBox chkSignAgreementShipment;

  @NonNull
  public final CheckBox chkSignAgreementTC;

  @NonNull
  public final EditText etSignCustomerName;

  @NonNull
  public final ImageView imvSignLogoCompany;

  @NonNull
  public final LinearLayout llSignFragmentRootview;

  @NonNull
  public final LinearLayout lnSignClearFrame;

  @NonNull
  public final RelativeLayout rlSignAgreementShipmentFrame;

  @NonNull
  public final RelativeLayout rlSignAgreementTCFrame;

  @NonNull
  public final RelativeLayout rlSignFrame;

  @NonNull
  public final SignatureView sgnSignArea;

  @NonNull
  public final RelativeLayout sgnSignFrame;

  @NonNull
  public final SwitchCompat swhSignCustomerName;

  @NonNull
  public final TextView tvSignAgreementShipment;

  @NonNull
  public final TextView tvSignAgreementTC;

  @NonNull
  public final TextView tvSignCustomerName;

  @NonNull
  public final TextView tvSignatureNotRequired;

  @NonNull
  public final TextView tvUnreadableWarning;

  protected DialogSignBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnSignNavBack, TextView btnSignOK, CheckBox chkSignAgreementShipment,
      CheckBox chkSignAgreementTC, EditText etSignCustomerName, ImageView imvSignLogoCompany,
      LinearLayout llSignFragmentRootview, LinearLayout lnSignClearFrame,
      RelativeLayout rlSignAgreementShipmentFrame, RelativeLayout rlSignAgreementTCFrame,
      RelativeLayout rlSignFrame, SignatureView sgnSignArea, RelativeLayout sgnSignFrame,
      SwitchCompat swhSignCustomerName, TextView tvSignAgreementShipment,
      TextView tvSignAgreementTC, TextView tvSignCustomerName, TextView tvSignatureNotRequired,
      TextView tvUnreadableWarning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSignNavBack = btnSignNavBack;
    this.btnSignOK = btnSignOK;
    this.chkSignAgreementShipment = chkSignAgreementShipment;
    this.chkSignAgreementTC = chkSignAgreementTC;
    this.etSignCustomerName = etSignCustomerName;
    this.imvSignLogoCompany = imvSignLogoCompany;
    this.llSignFragmentRootview = llSignFragmentRootview;
    this.lnSignClearFrame = lnSignClearFrame;
    this.rlSignAgreementShipmentFrame = rlSignAgreementShipmentFrame;
    this.rlSignAgreementTCFrame = rlSignAgreementTCFrame;
    this.rlSignFrame = rlSignFrame;
    this.sgnSignArea = sgnSignArea;
    this.sgnSignFrame = sgnSignFrame;
    this.swhSignCustomerName = swhSignCustomerName;
    this.tvSignAgreementShipment = tvSignAgreementShipment;
    this.tvSignAgreementTC = tvSignAgreementTC;
    this.tvSignCustomerName = tvSignCustomerName;
    this.tvSignatureNotRequired = tvSignatureNotRequired;
    this.tvUnreadableWarning = tvUnreadableWarning;
  }

  @NonNull
  public static DialogSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSignBinding>inflateInternal(inflater, R.layout.dialog_sign, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSignBinding>inflateInternal(inflater, R.layout.dialog_sign, null, false, component);
  }

  public static DialogSignBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSignBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSignBinding)bind(component, view, R.layout.dialog_sign);
  }
}
