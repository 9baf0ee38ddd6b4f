package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Typed view references for the activity_new_assigned_booking layout, the full-screen notice of a
 * newly assigned or changed booking. It declares no variables.
 */
public abstract class ActivityNewAssignedBookingBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnView;

  @NonNull
  public final ImageView ivIconHeader;

  @NonNull
  public final FrameLayout layoutIconHeader;

  @NonNull
  public final ConstraintLayout layoutText;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  protected ActivityNewAssignedBookingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnView, ImageView ivIconHeader, FrameLayout layoutIconHeader,
      ConstraintLayout layoutText, TextView tvMessage, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnView = btnView;
    this.ivIconHeader = ivIconHeader;
    this.layoutIconHeader = layoutIconHeader;
    this.layoutText = layoutText;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityNewAssignedBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewAssignedBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityNewAssignedBookingBinding>inflateInternal(inflater, R.layout.activity_new_assigned_booking, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityNewAssignedBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewAssignedBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityNewAssignedBookingBinding>inflateInternal(inflater, R.layout.activity_new_assigned_booking, null, false, component);
  }

  public static ActivityNewAssignedBookingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewAssignedBookingBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNewAssignedBookingBinding)bind(component, view, R.layout.activity_new_assigned_booking);
  }
}
