package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.item_list_address, one stop of the booking's route: its pin and label, the
 * address name and detail, the sender and phone, the payer and COD/POD notices, the note with
 * read-more, and the extra locations.
 */
public abstract class ItemListAddressBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout csNote;

  @NonNull
  public final ImageView imageLocation;

  @NonNull
  public final ImageView imgAddressDetail;

  @NonNull
  public final ImageView imgAddressLocationDone;

  @NonNull
  public final ImageView ivPOD;

  @NonNull
  public final ImageView ivPhoneNumber;

  @NonNull
  public final ImageView ivResponsiblePayment;

  @NonNull
  public final LinearLayout llAcknowledgeCodPodMsg;

  @NonNull
  public final LinearLayout llAddressDetail;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final LinearLayout llPayerMsg;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final RecyclerView rcvExtraLocation;

  @NonNull
  public final TextView tvAcknowledgeCodPod;

  @NonNull
  public final TextView tvAddressDetail;

  @NonNull
  public final TextView tvAddressName;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvReadMore;

  @NonNull
  public final TextView tvResponsiblePayment;

  @NonNull
  public final TextView tvSenderName;

  @NonNull
  public final TextView txtPlLocation;

  @NonNull
  public final View vVerticalDivider;

  protected ItemListAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout csNote, ImageView imageLocation, ImageView imgAddressDetail,
      ImageView imgAddressLocationDone, ImageView ivPOD, ImageView ivPhoneNumber,
      ImageView ivResponsiblePayment, LinearLayout llAcknowledgeCodPodMsg,
      LinearLayout llAddressDetail, LinearLayout llName, LinearLayout llPayerMsg,
      LinearLayout llPhone, RecyclerView rcvExtraLocation, TextView tvAcknowledgeCodPod,
      TextView tvAddressDetail, TextView tvAddressName, TextView tvNote, TextView tvPhoneNumber,
      TextView tvReadMore, TextView tvResponsiblePayment, TextView tvSenderName,
      TextView txtPlLocation, View vVerticalDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.csNote = csNote;
    this.imageLocation = imageLocation;
    this.imgAddressDetail = imgAddressDetail;
    this.imgAddressLocationDone = imgAddressLocationDone;
    this.ivPOD = ivPOD;
    this.ivPhoneNumber = ivPhoneNumber;
    this.ivResponsiblePayment = ivResponsiblePayment;
    this.llAcknowledgeCodPodMsg = llAcknowledgeCodPodMsg;
    this.llAddressDetail = llAddressDetail;
    this.llName = llName;
    this.llPayerMsg = llPayerMsg;
    this.llPhone = llPhone;
    this.rcvExtraLocation = rcvExtraLocation;
    this.tvAcknowledgeCodPod = tvAcknowledgeCodPod;
    this.tvAddressDetail = tvAddressDetail;
    this.tvAddressName = tvAddressName;
    this.tvNote = tvNote;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvReadMore = tvReadMore;
    this.tvResponsiblePayment = tvResponsiblePayment;
    this.tvSenderName = tvSenderName;
    this.txtPlLocation = txtPlLocation;
    this.vVerticalDivider = vVerticalDivider;
  }

  @NonNull
  public static ItemListAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemListAddressBinding>inflateInternal(inflater, R.layout.item_list_address, root, attachToRoot, component);
  }

  @NonNull
  public static ItemListAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemListAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemListAddressBinding>inflateInternal(inflater, R.layout.item_list_address, null, false, component);
  }

  public static ItemListAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemListAddressBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemListAddressBinding)bind(component, view, R.layout.item_list_address);
  }
}
