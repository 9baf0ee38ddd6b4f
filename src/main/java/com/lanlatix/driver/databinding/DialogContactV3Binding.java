package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the dialog_contact_v3 layout, the contact dialog with a main panel
 * and a load panel that slide in turn. It declares no variables.
 */
public abstract class DialogContactV3Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout dialogContactView;

  @NonNull
  public final LinearLayout headerLoadArea;

  @NonNull
  public final ImageView headerLoadIcon;

  @NonNull
  public final TextView headerLoadTitle;

  @NonNull
  public final LinearLayout layoutLoad;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final ConstraintLayout layoutOther;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rcvLoad;

  @NonNull
  public final RecyclerView rcvLoadContacts;

  @NonNull
  public final RecyclerView rcvOthersContact;

  @NonNull
  public final RecyclerView rcvTopContacts;

  protected DialogContactV3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout dialogContactView, LinearLayout headerLoadArea, ImageView headerLoadIcon,
      TextView headerLoadTitle, LinearLayout layoutLoad, LinearLayout layoutMain,
      ConstraintLayout layoutOther, ProgressBar progressBar, RecyclerView rcvLoad,
      RecyclerView rcvLoadContacts, RecyclerView rcvOthersContact, RecyclerView rcvTopContacts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogContactView = dialogContactView;
    this.headerLoadArea = headerLoadArea;
    this.headerLoadIcon = headerLoadIcon;
    this.headerLoadTitle = headerLoadTitle;
    this.layoutLoad = layoutLoad;
    this.layoutMain = layoutMain;
    this.layoutOther = layoutOther;
    this.progressBar = progressBar;
    this.rcvLoad = rcvLoad;
    this.rcvLoadContacts = rcvLoadContacts;
    this.rcvOthersContact = rcvOthersContact;
    this.rcvTopContacts = rcvTopContacts;
  }

  @NonNull
  public static DialogContactV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogContactV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogContactV3Binding>inflateInternal(inflater, R.layout.dialog_contact_v3, root, attachToRoot, component);
  }

  @NonNull
  public static DialogContactV3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogContactV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogContactV3Binding>inflateInternal(inflater, R.layout.dialog_contact_v3, null, false, component);
  }

  public static DialogContactV3Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogContactV3Binding bind(@NonNull View view, @Nullable Object component) {
    return (DialogContactV3Binding)bind(component, view, R.layout.dialog_contact_v3);
  }
}
