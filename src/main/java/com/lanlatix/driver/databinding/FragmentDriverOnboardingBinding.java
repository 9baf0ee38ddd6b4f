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
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_driver_onboarding layout, the three expandable sections
 * of the onboarding summary. It declares no variables.
 */
public abstract class FragmentDriverOnboardingBinding extends ViewDataBinding {
  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView finishButton;

  @NonNull
  public final TextView onboardingLblTitle;

  @NonNull
  public final ImageButton onboardingNavBtnBack;

  @NonNull
  public final LinearLayout sectionAContent;

  @NonNull
  public final TextView sectionAContentAddressContent;

  @NonNull
  public final TextView sectionAContentFullnameContent;

  @NonNull
  public final TextView sectionAContentPhoneContent;

  @NonNull
  public final TextView sectionAContentVehicleMakeContent;

  @NonNull
  public final TextView sectionAContentVehicleModelContent;

  @NonNull
  public final TextView sectionAContentVehicleTypeContent;

  @NonNull
  public final LinearLayout sectionATitle;

  @NonNull
  public final ImageView sectionATitleArrow;

  @NonNull
  public final RecyclerView sectionBBankMobileWalletList;

  @NonNull
  public final LinearLayout sectionBContent;

  @NonNull
  public final RecyclerView sectionBIdentificationList;

  @NonNull
  public final RecyclerView sectionBLicenseList;

  @NonNull
  public final RecyclerView sectionBOtherInformationList;

  @NonNull
  public final LinearLayout sectionBTitle;

  @NonNull
  public final ImageView sectionBTitleArrow;

  @NonNull
  public final RecyclerView sectionBYourVehicleList;

  @NonNull
  public final TextView sectionCAgreementsContent;

  @NonNull
  public final RecyclerView sectionCAgreementsList;

  @NonNull
  public final LinearLayout sectionCContent;

  @NonNull
  public final LinearLayout sectionCTitle;

  @NonNull
  public final ImageView sectionCTitleArrow;

  protected FragmentDriverOnboardingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView backButton, TextView finishButton,
      TextView onboardingLblTitle, ImageButton onboardingNavBtnBack, LinearLayout sectionAContent,
      TextView sectionAContentAddressContent, TextView sectionAContentFullnameContent,
      TextView sectionAContentPhoneContent, TextView sectionAContentVehicleMakeContent,
      TextView sectionAContentVehicleModelContent, TextView sectionAContentVehicleTypeContent,
      LinearLayout sectionATitle, ImageView sectionATitleArrow,
      RecyclerView sectionBBankMobileWalletList, LinearLayout sectionBContent,
      RecyclerView sectionBIdentificationList, RecyclerView sectionBLicenseList,
      RecyclerView sectionBOtherInformationList, LinearLayout sectionBTitle,
      ImageView sectionBTitleArrow, RecyclerView sectionBYourVehicleList,
      TextView sectionCAgreementsContent, RecyclerView sectionCAgreementsList,
      LinearLayout sectionCContent, LinearLayout sectionCTitle, ImageView sectionCTitleArrow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.finishButton = finishButton;
    this.onboardingLblTitle = onboardingLblTitle;
    this.onboardingNavBtnBack = onboardingNavBtnBack;
    this.sectionAContent = sectionAContent;
    this.sectionAContentAddressContent = sectionAContentAddressContent;
    this.sectionAContentFullnameContent = sectionAContentFullnameContent;
    this.sectionAContentPhoneContent = sectionAContentPhoneContent;
    this.sectionAContentVehicleMakeContent = sectionAContentVehicleMakeContent;
    this.sectionAContentVehicleModelContent = sectionAContentVehicleModelContent;
    this.sectionAContentVehicleTypeContent = sectionAContentVehicleTypeContent;
    this.sectionATitle = sectionATitle;
    this.sectionATitleArrow = sectionATitleArrow;
    this.sectionBBankMobileWalletList = sectionBBankMobileWalletList;
    this.sectionBContent = sectionBContent;
    this.sectionBIdentificationList = sectionBIdentificationList;
    this.sectionBLicenseList = sectionBLicenseList;
    this.sectionBOtherInformationList = sectionBOtherInformationList;
    this.sectionBTitle = sectionBTitle;
    this.sectionBTitleArrow = sectionBTitleArrow;
    this.sectionBYourVehicleList = sectionBYourVehicleList;
    this.sectionCAgreementsContent = sectionCAgreementsContent;
    this.sectionCAgreementsList = sectionCAgreementsList;
    this.sectionCContent = sectionCContent;
    this.sectionCTitle = sectionCTitle;
    this.sectionCTitleArrow = sectionCTitleArrow;
  }

  @NonNull
  public static FragmentDriverOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDriverOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDriverOnboardingBinding>inflateInternal(inflater, R.layout.fragment_driver_onboarding, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDriverOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDriverOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDriverOnboardingBinding>inflateInternal(inflater, R.layout.fragment_driver_onboarding, null, false, component);
  }

  public static FragmentDriverOnboardingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDriverOnboardingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDriverOnboardingBinding)bind(component, view, R.layout.fragment_driver_onboarding);
  }
}
