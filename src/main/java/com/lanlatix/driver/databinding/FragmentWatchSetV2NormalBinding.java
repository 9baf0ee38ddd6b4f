/*
 * Holds typed references to the views of the normal watch-set layout and offers static factories
 * that create them. The inflate overloads without a component delegate to the ones that take
 * DataBindingUtil.getDefaultComponent(). Those overloads inflate
 * R.layout.fragment_watch_set_v2_normal through inflateInternal. bind wraps a view of that layout
 * that already exists. The protected constructor receives every view from the concrete subclass
 * and stores each one in a final field, so the references are fixed once the binding exists.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

public abstract class FragmentWatchSetV2NormalBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDiscardWS;

  @NonNull
  public final Button btnSaveWS;

  @NonNull
  public final FrameLayout flWatchSetDetail;

  @NonNull
  public final ImageView imAddWatchSet;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The list view for watch sets is typed as a RecyclerView, so it needs an adapter and layout
   * manager set by whoever uses the binding.
   */
  @NonNull
  public final RecyclerView rcvWatchSet;

  @NonNull
  public final RelativeLayout rlAddWatchSet;

  @NonNull
  public final TextView tvAddWatchSet;

  /**
   * The subclass passes 0 for _localFieldCount because this layout observes no fields. The view
   * parameters appear in the same order as the fields.
   */
  protected FragmentWatchSetV2NormalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnDiscardWS, Button btnSaveWS, FrameLayout flWatchSetDetail,
      ImageView imAddWatchSet, LinearLayout layoutBottom, LinearLayout llBottom,
      ProgressBar progressBar, RecyclerView rcvWatchSet, RelativeLayout rlAddWatchSet,
      TextView tvAddWatchSet) {
    // The base constructor runs before any field is assigned, so no view field may be read until
    // this constructor returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDiscardWS = btnDiscardWS;
    this.btnSaveWS = btnSaveWS;
    this.flWatchSetDetail = flWatchSetDetail;
    this.imAddWatchSet = imAddWatchSet;
    this.layoutBottom = layoutBottom;
    this.llBottom = llBottom;
    this.progressBar = progressBar;
    this.rcvWatchSet = rcvWatchSet;
    this.rlAddWatchSet = rlAddWatchSet;
    this.tvAddWatchSet = tvAddWatchSet;
  }

  @NonNull
  public static FragmentWatchSetV2NormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root. When root is null, nothing
    // is attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWatchSetV2NormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Because the layout id is fixed here, the object returned is the concrete subclass for
    // fragment_watch_set_v2_normal.
    return ViewDataBinding.<FragmentWatchSetV2NormalBinding>inflateInternal(inflater, R.layout.fragment_watch_set_v2_normal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWatchSetV2NormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Because there is no parent, the inflated view is not attached and gets no layout params from
    // a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWatchSetV2NormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This matches the four-argument form with root set to null and attachToRoot set to false.
    return ViewDataBinding.<FragmentWatchSetV2NormalBinding>inflateInternal(inflater, R.layout.fragment_watch_set_v2_normal, null, false, component);
  }

  @NonNull
  public static FragmentWatchSetV2NormalBinding bind(@NonNull View view) {
    // Use this when the view has already been inflated elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentWatchSetV2NormalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of fragment_watch_set_v2_normal, because the base
    // bind picks the binding type by this layout id.
    return (FragmentWatchSetV2NormalBinding)bind(component, view, R.layout.fragment_watch_set_v2_normal);
  }
}
