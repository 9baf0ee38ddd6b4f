/*
 * Holds typed references to the views of the long-haul POD paper completed layout and offers the
 * ways to create or attach such a binding. Every inflate overload ends in inflateInternal with
 * that one layout resource, and the overloads without a component argument supply
 * DataBindingUtil's default component. bind wraps an already inflated view instead of creating
 * one. The fields are final and set once by the constructor, which a concrete subclass calls with
 * views it has found in the tree.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

public abstract class ActivityLonghaulPodPaperCompletedBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnCODPaperCompleteBack;

  @NonNull
  public final Button btnCODPaperCompleteNewBokkings;

  @NonNull
  public final Button btnCODPaperCompleteWallet;

  @NonNull
  public final LinearLayout lnCODPaperCompleteButtonsLayout;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvCODPaperCompleteBookingId;

  /**
   * _localFieldCount goes to the parent and sizes its table of observed fields; the view arguments
   * are stored as given.
   */
  protected ActivityLonghaulPodPaperCompletedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnCODPaperCompleteBack, Button btnCODPaperCompleteNewBokkings,
      Button btnCODPaperCompleteWallet, LinearLayout lnCODPaperCompleteButtonsLayout, View statusBar,
      TextView tvCODPaperCompleteBookingId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCODPaperCompleteBack = btnCODPaperCompleteBack;
    this.btnCODPaperCompleteNewBokkings = btnCODPaperCompleteNewBokkings;
    this.btnCODPaperCompleteWallet = btnCODPaperCompleteWallet;
    this.lnCODPaperCompleteButtonsLayout = lnCODPaperCompleteButtonsLayout;
    this.statusBar = statusBar;
    this.tvCODPaperCompleteBookingId = tvCODPaperCompleteBookingId;
  }

  @NonNull
  public static ActivityLonghaulPodPaperCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot true adds the inflated view to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLonghaulPodPaperCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLonghaulPodPaperCompletedBinding>inflateInternal(inflater, R.layout.activity_longhaul_pod_paper_completed, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLonghaulPodPaperCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityLonghaulPodPaperCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This inflates with no parent and unattached, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityLonghaulPodPaperCompletedBinding>inflateInternal(inflater, R.layout.activity_longhaul_pod_paper_completed, null, false, component);
  }

  public static ActivityLonghaulPodPaperCompletedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLonghaulPodPaperCompletedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for view with this layout id and casts it to this type.
    return (ActivityLonghaulPodPaperCompletedBinding)bind(component, view, R.layout.activity_longhaul_pod_paper_completed);
  }
}
