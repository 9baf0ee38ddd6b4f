package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageViewModel;

/**
 * Typed view references for the activity_ltl_booking_manage layout, the LTL booking-manage screen
 * that hosts the navigation graph in navHost. Variables: viewModel.
 */
public abstract class ActivityLtlBookingManageBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView btnChat;

  @NonNull
  public final NumberOfUnreadMessageBinding layoutUnread;

  @NonNull
  public final FragmentContainerView navHost;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected LTLBookingManageViewModel mViewModel;

  protected ActivityLtlBookingManageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnBack, ImageView btnChat,
      NumberOfUnreadMessageBinding layoutUnread, FragmentContainerView navHost,
      FrameLayout progressBar, ConstraintLayout toolbar, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnChat = btnChat;
    this.layoutUnread = layoutUnread;
    this.navHost = navHost;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable LTLBookingManageViewModel viewModel);

  @Nullable
  public LTLBookingManageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityLtlBookingManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLtlBookingManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLtlBookingManageBinding>inflateInternal(inflater, R.layout.activity_ltl_booking_manage, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLtlBookingManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLtlBookingManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLtlBookingManageBinding>inflateInternal(inflater, R.layout.activity_ltl_booking_manage, null, false, component);
  }

  public static ActivityLtlBookingManageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLtlBookingManageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLtlBookingManageBinding)bind(component, view, R.layout.activity_ltl_booking_manage);
  }
}
