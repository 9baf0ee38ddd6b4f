package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.item_driver_onboarding_section_b, one attribute of an onboarding section.
 * Only the views for the attribute's type are shown: text with a unit, a photo, a signature, the
 * professional or non-professional choice, or a date with its lifetime checkbox.
 */
public abstract class ItemDriverOnboardingSectionBBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout attributeTypeDate;

  @NonNull
  public final TextView attributeTypeDateDay;

  @NonNull
  public final TextView attributeTypeDateMonth;

  @NonNull
  public final TextView attributeTypeDateYear;

  @NonNull
  public final ImageView attributeTypeImage;

  @NonNull
  public final CheckBox attributeTypeLifeTimeCheckBox;

  @NonNull
  public final RadioGroup attributeTypeRadioButtons;

  @NonNull
  public final RadioButton attributeTypeRadioButtonsNonProfestional;

  @NonNull
  public final RadioButton attributeTypeRadioButtonsProfestional;

  @NonNull
  public final ImageView attributeTypeSignature;

  @NonNull
  public final LinearLayout attributeTypeStringLayout;

  @NonNull
  public final TextView attributeTypeStringText;

  @NonNull
  public final TextView attributeTypeStringUnit;

  @NonNull
  public final TextView titleContent;

  @NonNull
  public final ImageView titleEye;

  @NonNull
  public final LinearLayout titleLayout;

  protected ItemDriverOnboardingSectionBBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout attributeTypeDate, TextView attributeTypeDateDay,
      TextView attributeTypeDateMonth, TextView attributeTypeDateYear, ImageView attributeTypeImage,
      CheckBox attributeTypeLifeTimeCheckBox, RadioGroup attributeTypeRadioButtons,
      RadioButton attributeTypeRadioButtonsNonProfestional,
      RadioButton attributeTypeRadioButtonsProfestional, ImageView attributeTypeSignature,
      LinearLayout attributeTypeStringLayout, TextView attributeTypeStringText,
      TextView attributeTypeStringUnit, TextView titleContent, ImageView titleEye,
      LinearLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attributeTypeDate = attributeTypeDate;
    this.attributeTypeDateDay = attributeTypeDateDay;
    this.attributeTypeDateMonth = attributeTypeDateMonth;
    this.attributeTypeDateYear = attributeTypeDateYear;
    this.attributeTypeImage = attributeTypeImage;
    this.attributeTypeLifeTimeCheckBox = attributeTypeLifeTimeCheckBox;
    this.attributeTypeRadioButtons = attributeTypeRadioButtons;
    this.attributeTypeRadioButtonsNonProfestional = attributeTypeRadioButtonsNonProfestional;
    this.attributeTypeRadioButtonsProfestional = attributeTypeRadioButtonsProfestional;
    this.attributeTypeSignature = attributeTypeSignature;
    this.attributeTypeStringLayout = attributeTypeStringLayout;
    this.attributeTypeStringText = attributeTypeStringText;
    this.attributeTypeStringUnit = attributeTypeStringUnit;
    this.titleContent = titleContent;
    this.titleEye = titleEye;
    this.titleLayout = titleLayout;
  }

  @NonNull
  public static ItemDriverOnboardingSectionBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDriverOnboardingSectionBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDriverOnboardingSectionBBinding>inflateInternal(inflater, R.layout.item_driver_onboarding_section_b, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDriverOnboardingSectionBBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDriverOnboardingSectionBBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDriverOnboardingSectionBBinding>inflateInternal(inflater, R.layout.item_driver_onboarding_section_b, null, false, component);
  }

  public static ItemDriverOnboardingSectionBBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDriverOnboardingSectionBBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDriverOnboardingSectionBBinding)bind(component, view, R.layout.item_driver_onboarding_section_b);
  }
}
