package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.fragment_waiting_for_equipment_ph, the onboarding checklist for the
 * Philippines: the top-up section and the start-here section, each with a badge, number, title,
 * content and action.
 */
public abstract class FragmentWaitingForEquipmentPhBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSection1Topup;

  @NonNull
  public final Button btnSection2StartHere;

  @NonNull
  public final ImageView imvSection1Badge;

  @NonNull
  public final ImageView imvSection2Badge;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvSection1Content;

  @NonNull
  public final TextView tvSection1Number;

  @NonNull
  public final TextView tvSection1Title;

  @NonNull
  public final TextView tvSection2Content;

  @NonNull
  public final TextView tvSection2Number;

  @NonNull
  public final TextView tvSection2Title;

  @NonNull
  public final LinearLayout vSection1;

  @NonNull
  public final LinearLayout vSection2;

  @NonNull
  public final LinearLayout vSection3;

  protected FragmentWaitingForEquipmentPhBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSection1Topup, Button btnSection2StartHere,
      ImageView imvSection1Badge, ImageView imvSection2Badge, ProgressBar progressBar,
      TextView tvSection1Content, TextView tvSection1Number, TextView tvSection1Title,
      TextView tvSection2Content, TextView tvSection2Number, TextView tvSection2Title,
      LinearLayout vSection1, LinearLayout vSection2, LinearLayout vSection3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSection1Topup = btnSection1Topup;
    this.btnSection2StartHere = btnSection2StartHere;
    this.imvSection1Badge = imvSection1Badge;
    this.imvSection2Badge = imvSection2Badge;
    this.progressBar = progressBar;
    this.tvSection1Content = tvSection1Content;
    this.tvSection1Number = tvSection1Number;
    this.tvSection1Title = tvSection1Title;
    this.tvSection2Content = tvSection2Content;
    this.tvSection2Number = tvSection2Number;
    this.tvSection2Title = tvSection2Title;
    this.vSection1 = vSection1;
    this.vSection2 = vSection2;
    this.vSection3 = vSection3;
  }

  @NonNull
  public static FragmentWaitingForEquipmentPhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaitingForEquipmentPhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWaitingForEquipmentPhBinding>inflateInternal(inflater, R.layout.fragment_waiting_for_equipment_ph, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWaitingForEquipmentPhBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaitingForEquipmentPhBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWaitingForEquipmentPhBinding>inflateInternal(inflater, R.layout.fragment_waiting_for_equipment_ph, null, false, component);
  }

  public static FragmentWaitingForEquipmentPhBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaitingForEquipmentPhBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWaitingForEquipmentPhBinding)bind(component, view, R.layout.fragment_waiting_for_equipment_ph);
  }
}
