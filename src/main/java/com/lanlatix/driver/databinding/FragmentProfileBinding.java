package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Typed view references for the fragment_profile layout, the driver's profile: avatar, rating,
 * personal and vehicle data, photos and signature. It declares no variables.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
  @NonNull
  public final TextView agreementBadge;

  @NonNull
  public final LinearLayout profileAccountSettingsLayout;

  @NonNull
  public final ImageView profileImgAvatar;

  @NonNull
  public final ImageView profileImgAvatarMask;

  @NonNull
  public final ImageView profileImvRating;

  @NonNull
  public final ImageView profileImvSignature;

  @NonNull
  public final RecyclerView profileLayoutPhotoList;

  @NonNull
  public final LinearLayout profileLayoutVehicleType;

  @NonNull
  public final TextView profileLblAgreeContent;

  @NonNull
  public final TextView profileLblCitizenId;

  @NonNull
  public final LinearLayout profileLblCitizenIdLayout;

  @NonNull
  public final TextView profileLblDriverName;

  @NonNull
  public final TextView profileLblId;

  @NonNull
  public final TextView profileLblLicExpDate;

  @NonNull
  public final TextView profileLblLicNum;

  @NonNull
  public final LinearLayout profileLblLicenseNumberLayout;

  @NonNull
  public final TextView profileLblPhone;

  @NonNull
  public final TextView profileLblRefBy;

  @NonNull
  public final TextView profileLblUserStatus;

  @NonNull
  public final TextView profileLblVehicleType;

  @NonNull
  public final RecyclerView profileLvDynamicView;

  @NonNull
  public final TextView profileTvRating;

  @NonNull
  public final TextView profileTvSignature;

  @NonNull
  public final LinearLayout profileViewSignature;

  @NonNull
  public final LinearLayout profileViewSignatureRoot;

  protected FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView agreementBadge, LinearLayout profileAccountSettingsLayout,
      ImageView profileImgAvatar, ImageView profileImgAvatarMask, ImageView profileImvRating,
      ImageView profileImvSignature, RecyclerView profileLayoutPhotoList,
      LinearLayout profileLayoutVehicleType, TextView profileLblAgreeContent,
      TextView profileLblCitizenId, LinearLayout profileLblCitizenIdLayout,
      TextView profileLblDriverName, TextView profileLblId, TextView profileLblLicExpDate,
      TextView profileLblLicNum, LinearLayout profileLblLicenseNumberLayout,
      TextView profileLblPhone, TextView profileLblRefBy, TextView profileLblUserStatus,
      TextView profileLblVehicleType, RecyclerView profileLvDynamicView, TextView profileTvRating,
      TextView profileTvSignature, LinearLayout profileViewSignature,
      LinearLayout profileViewSignatureRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementBadge = agreementBadge;
    this.profileAccountSettingsLayout = profileAccountSettingsLayout;
    this.profileImgAvatar = profileImgAvatar;
    this.profileImgAvatarMask = profileImgAvatarMask;
    this.profileImvRating = profileImvRating;
    this.profileImvSignature = profileImvSignature;
    this.profileLayoutPhotoList = profileLayoutPhotoList;
    this.profileLayoutVehicleType = profileLayoutVehicleType;
    this.profileLblAgreeContent = profileLblAgreeContent;
    this.profileLblCitizenId = profileLblCitizenId;
    this.profileLblCitizenIdLayout = profileLblCitizenIdLayout;
    this.profileLblDriverName = profileLblDriverName;
    this.profileLblId = profileLblId;
    this.profileLblLicExpDate = profileLblLicExpDate;
    this.profileLblLicNum = profileLblLicNum;
    this.profileLblLicenseNumberLayout = profileLblLicenseNumberLayout;
    this.profileLblPhone = profileLblPhone;
    this.profileLblRefBy = profileLblRefBy;
    this.profileLblUserStatus = profileLblUserStatus;
    this.profileLblVehicleType = profileLblVehicleType;
    this.profileLvDynamicView = profileLvDynamicView;
    this.profileTvRating = profileTvRating;
    this.profileTvSignature = profileTvSignature;
    this.profileViewSignature = profileViewSignature;
    this.profileViewSignatureRoot = profileViewSignatureRoot;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  public static FragmentProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }
}
