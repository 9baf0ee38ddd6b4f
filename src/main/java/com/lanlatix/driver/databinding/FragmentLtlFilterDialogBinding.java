package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.load_board.filter.LTLFilterDialogViewModel;

/**
 * Typed view references for the fragment_ltl_filter_dialog layout, the load-board filter dialog.
 * Variables: viewModel.
 */
public abstract class FragmentLtlFilterDialogBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnALongRoute;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final LinearLayout btnLocation;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final View div1;

  @NonNull
  public final View div2;

  @NonNull
  public final View div3;

  @NonNull
  public final View div4;

  @NonNull
  public final EditText etWeight;

  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivMinus;

  @NonNull
  public final ImageView ivPlus;

  @NonNull
  public final ProgressBar prgRequestBookingProgressbar;

  @NonNull
  public final RecyclerView rcvDelivery;

  @NonNull
  public final RecyclerView rcvHandlingUnits;

  @NonNull
  public final RecyclerView rcvLocationType;

  @NonNull
  public final RecyclerView rcvPickup;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvDeliveryLb;

  @NonNull
  public final TextView tvDeliveryRadius;

  @NonNull
  public final TextView tvHandingUnit;

  @NonNull
  public final TextView tvHandlingUnitsSelected;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvLocationType;

  @NonNull
  public final TextView tvLocationTypeSelected;

  @NonNull
  public final TextView tvPickup;

  @NonNull
  public final TextView tvPickupRadius;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvWeight;

  @Bindable
  protected LTLFilterDialogViewModel mViewModel;

  protected FragmentLtlFilterDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnALongRoute, Button btnBack, LinearLayout btnLocation,
      Button btnSave, View div1, View div2, View div3, View div4, EditText etWeight,
      FrameLayout flProgress, ImageView ivFilter, ImageView ivMinus, ImageView ivPlus,
      ProgressBar prgRequestBookingProgressbar, RecyclerView rcvDelivery,
      RecyclerView rcvHandlingUnits, RecyclerView rcvLocationType, RecyclerView rcvPickup,
      ConstraintLayout rootLayout, TextView tvDeliveryLb, TextView tvDeliveryRadius,
      TextView tvHandingUnit, TextView tvHandlingUnitsSelected, TextView tvHeaderTitle,
      TextView tvLocationType, TextView tvLocationTypeSelected, TextView tvPickup,
      TextView tvPickupRadius, TextView tvReset, TextView tvWeight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnALongRoute = btnALongRoute;
    this.btnBack = btnBack;
    this.btnLocation = btnLocation;
    this.btnSave = btnSave;
    this.div1 = div1;
    this.div2 = div2;
    this.div3 = div3;
    this.div4 = div4;
    this.etWeight = etWeight;
    this.flProgress = flProgress;
    this.ivFilter = ivFilter;
    this.ivMinus = ivMinus;
    this.ivPlus = ivPlus;
    this.prgRequestBookingProgressbar = prgRequestBookingProgressbar;
    this.rcvDelivery = rcvDelivery;
    this.rcvHandlingUnits = rcvHandlingUnits;
    this.rcvLocationType = rcvLocationType;
    this.rcvPickup = rcvPickup;
    this.rootLayout = rootLayout;
    this.tvDeliveryLb = tvDeliveryLb;
    this.tvDeliveryRadius = tvDeliveryRadius;
    this.tvHandingUnit = tvHandingUnit;
    this.tvHandlingUnitsSelected = tvHandlingUnitsSelected;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvLocationType = tvLocationType;
    this.tvLocationTypeSelected = tvLocationTypeSelected;
    this.tvPickup = tvPickup;
    this.tvPickupRadius = tvPickupRadius;
    this.tvReset = tvReset;
    this.tvWeight = tvWeight;
  }

  public abstract void setViewModel(@Nullable LTLFilterDialogViewModel viewModel);

  @Nullable
  public LTLFilterDialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLtlFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLtlFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLtlFilterDialogBinding>inflateInternal(inflater, R.layout.fragment_ltl_filter_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLtlFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLtlFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLtlFilterDialogBinding>inflateInternal(inflater, R.layout.fragment_ltl_filter_dialog, null, false, component);
  }

  public static FragmentLtlFilterDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLtlFilterDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLtlFilterDialogBinding)bind(component, view, R.layout.fragment_ltl_filter_dialog);
  }
}
