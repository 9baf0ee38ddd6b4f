package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the fragment_location_list layout: the booking's locations, the
 * current location alone, tally ETAs and cargo info. It declares no variables.
 */
public abstract class FragmentLocationListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout csTallyContainer;

  @NonNull
  public final LinearLayout groupCargoInfo;

  @NonNull
  public final LinearLayout groupCombo;

  @NonNull
  public final LinearLayout groupShipment;

  @NonNull
  public final ImageView ivCopyClipboard;

  @NonNull
  public final RecyclerView layoutAddressList;

  @NonNull
  public final LayoutBookingDetailsInstructionsAttachmentBinding llInstructionsContainer;

  @NonNull
  public final RelativeLayout rlFinalStopEtaLayout;

  @NonNull
  public final RelativeLayout rlFirstEtaLayout;

  @NonNull
  public final RelativeLayout rlSecondEtaLayout;

  @NonNull
  public final ItemListAddressBinding singleLocationContainer;

  @NonNull
  public final TextView tvAllLocations;

  @NonNull
  public final TextView tvComboInfo;

  @NonNull
  public final TextView tvFinalStopEtaTitle;

  @NonNull
  public final TextView tvFinalStopEtaValue;

  @NonNull
  public final TextView tvFirstEtaTitle;

  @NonNull
  public final TextView tvFirstEtaValue;

  @NonNull
  public final TextView tvItemNumber;

  @NonNull
  public final TextView tvLoadId;

  @NonNull
  public final TextView tvSecondEtaTitle;

  @NonNull
  public final TextView tvSecondEtaValue;

  @NonNull
  public final TextView tvYouAreAt;

  protected FragmentLocationListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout csTallyContainer, LinearLayout groupCargoInfo, LinearLayout groupCombo,
      LinearLayout groupShipment, ImageView ivCopyClipboard, RecyclerView layoutAddressList,
      LayoutBookingDetailsInstructionsAttachmentBinding llInstructionsContainer,
      RelativeLayout rlFinalStopEtaLayout, RelativeLayout rlFirstEtaLayout,
      RelativeLayout rlSecondEtaLayout, ItemListAddressBinding singleLocationContainer,
      TextView tvAllLocations, TextView tvComboInfo, TextView tvFinalStopEtaTitle,
      TextView tvFinalStopEtaValue, TextView tvFirstEtaTitle, TextView tvFirstEtaValue,
      TextView tvItemNumber, TextView tvLoadId, TextView tvSecondEtaTitle,
      TextView tvSecondEtaValue, TextView tvYouAreAt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csTallyContainer = csTallyContainer;
    this.groupCargoInfo = groupCargoInfo;
    this.groupCombo = groupCombo;
    this.groupShipment = groupShipment;
    this.ivCopyClipboard = ivCopyClipboard;
    this.layoutAddressList = layoutAddressList;
    this.llInstructionsContainer = llInstructionsContainer;
    this.rlFinalStopEtaLayout = rlFinalStopEtaLayout;
    this.rlFirstEtaLayout = rlFirstEtaLayout;
    this.rlSecondEtaLayout = rlSecondEtaLayout;
    this.singleLocationContainer = singleLocationContainer;
    this.tvAllLocations = tvAllLocations;
    this.tvComboInfo = tvComboInfo;
    this.tvFinalStopEtaTitle = tvFinalStopEtaTitle;
    this.tvFinalStopEtaValue = tvFinalStopEtaValue;
    this.tvFirstEtaTitle = tvFirstEtaTitle;
    this.tvFirstEtaValue = tvFirstEtaValue;
    this.tvItemNumber = tvItemNumber;
    this.tvLoadId = tvLoadId;
    this.tvSecondEtaTitle = tvSecondEtaTitle;
    this.tvSecondEtaValue = tvSecondEtaValue;
    this.tvYouAreAt = tvYouAreAt;
  }

  @NonNull
  public static FragmentLocationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLocationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLocationListBinding>inflateInternal(inflater, R.layout.fragment_location_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLocationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLocationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLocationListBinding>inflateInternal(inflater, R.layout.fragment_location_list, null, false, component);
  }

  public static FragmentLocationListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLocationListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLocationListBinding)bind(component, view, R.layout.fragment_location_list);
  }
}
