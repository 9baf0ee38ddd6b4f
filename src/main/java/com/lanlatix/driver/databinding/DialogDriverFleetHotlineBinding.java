package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

/**
 * Typed view references for the dialog_driver_fleet_hotline layout, the list of fleet hotline
 * contacts. It declares no variables.
 */
public abstract class DialogDriverFleetHotlineBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout dialogMainContainer;

  @NonNull
  public final RecyclerView rvContact;

  protected DialogDriverFleetHotlineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout dialogMainContainer, RecyclerView rvContact) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogMainContainer = dialogMainContainer;
    this.rvContact = rvContact;
  }

  @NonNull
  public static DialogDriverFleetHotlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDriverFleetHotlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogDriverFleetHotlineBinding>inflateInternal(inflater, R.layout.dialog_driver_fleet_hotline, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDriverFleetHotlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDriverFleetHotlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogDriverFleetHotlineBinding>inflateInternal(inflater, R.layout.dialog_driver_fleet_hotline, null, false, component);
  }

  public static DialogDriverFleetHotlineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDriverFleetHotlineBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogDriverFleetHotlineBinding)bind(component, view, R.layout.dialog_driver_fleet_hotline);
  }
}
