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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.item_watch_set, one watch set of the older watch-set list: its header (name,
 * status, warning, delete and expand icons) and the content area with the location container and
 * the bottom bar.
 */
public abstract class ItemWatchSetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ImageView icDelete;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivWarning;

  @NonNull
  public final LinearLayout llLocationContainer;

  @NonNull
  public final LinearLayout rlContent;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvWatchSet;

  @NonNull
  public final View vDivider;

  protected ItemWatchSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomContainer, ImageView icDelete, ImageView ivArrow, ImageView ivWarning,
      LinearLayout llLocationContainer, LinearLayout rlContent, RelativeLayout rlHeader,
      TextView tvStatus, TextView tvWatchSet, View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomContainer = bottomContainer;
    this.icDelete = icDelete;
    this.ivArrow = ivArrow;
    this.ivWarning = ivWarning;
    this.llLocationContainer = llLocationContainer;
    this.rlContent = rlContent;
    this.rlHeader = rlHeader;
    this.tvStatus = tvStatus;
    this.tvWatchSet = tvWatchSet;
    this.vDivider = vDivider;
  }

  @NonNull
  public static ItemWatchSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWatchSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWatchSetBinding>inflateInternal(inflater, R.layout.item_watch_set, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWatchSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWatchSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWatchSetBinding>inflateInternal(inflater, R.layout.item_watch_set, null, false, component);
  }

  public static ItemWatchSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWatchSetBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemWatchSetBinding)bind(component, view, R.layout.item_watch_set);
  }
}
