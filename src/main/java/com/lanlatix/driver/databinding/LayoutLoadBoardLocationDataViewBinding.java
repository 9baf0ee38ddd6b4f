package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.layout_load_board_location_data_view, one stop shown in the load board: its
 * pin, address, pickup time, location services, whether the payer is shown, and the more and
 * see-note actions.
 */
public abstract class LayoutLoadBoardLocationDataViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnMore;

  @NonNull
  public final TextView btnSeeNote;

  @NonNull
  public final LinearLayout grResponsiblePayment;

  @NonNull
  public final TextView tvAddressName;

  @NonNull
  public final TextView tvLocationServices;

  @NonNull
  public final TextView tvMiddleDot;

  @NonNull
  public final TextView tvPickupTime;

  @NonNull
  public final TextView tvPin;

  protected LayoutLoadBoardLocationDataViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnMore, TextView btnSeeNote,
      LinearLayout grResponsiblePayment, TextView tvAddressName, TextView tvLocationServices,
      TextView tvMiddleDot, TextView tvPickupTime, TextView tvPin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMore = btnMore;
    this.btnSeeNote = btnSeeNote;
    this.grResponsiblePayment = grResponsiblePayment;
    this.tvAddressName = tvAddressName;
    this.tvLocationServices = tvLocationServices;
    this.tvMiddleDot = tvMiddleDot;
    this.tvPickupTime = tvPickupTime;
    this.tvPin = tvPin;
  }

  @NonNull
  public static LayoutLoadBoardLocationDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLoadBoardLocationDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutLoadBoardLocationDataViewBinding>inflateInternal(inflater, R.layout.layout_load_board_location_data_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutLoadBoardLocationDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutLoadBoardLocationDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutLoadBoardLocationDataViewBinding>inflateInternal(inflater, R.layout.layout_load_board_location_data_view, null, false, component);
  }

  public static LayoutLoadBoardLocationDataViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutLoadBoardLocationDataViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutLoadBoardLocationDataViewBinding)bind(component, view, R.layout.layout_load_board_location_data_view);
  }
}
