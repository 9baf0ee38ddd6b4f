/*
 * Holds typed, final references to the views of the activity_watch_set layout, and offers static
 * factories that inflate that layout or bind a view tree already inflated from it.
 * ActivityWatchSetBindingImpl locates the views and passes them to the protected constructor,
 * which only stores them. The inflate overloads end in ViewDataBinding.inflateInternal and the
 * bind overloads in ViewDataBinding.bind, each with R.layout.activity_watch_set.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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

public abstract class ActivityWatchSetBinding extends ViewDataBinding {
  /**
   * Final and NonNull: each field is set once by the constructor, so the fields keep the same
   * widgets for the binding's whole life.
   */
  @NonNull
  public final Button btnDiscardWS;

  @NonNull
  public final Button btnSaveWS;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final ImageView imAddWatchSet;

  @NonNull
  public final ImageView imQuestion;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final ProgressBar pbar;

  @NonNull
  public final RecyclerView rcvWatchSet;

  @NonNull
  public final RelativeLayout rlAddWatchSet;

  @NonNull
  public final RelativeLayout rlTopbar;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvAddWatchSet;

  @NonNull
  public final TextView tvShoppingListTitle;

  /**
   * Arguments map to fields by position only. Several pairs share a type, such as the two Buttons,
   * the two LinearLayouts and the two RelativeLayouts. Swapping the members of such a pair
   * compiles but wires the wrong view to each field.
   */
  protected ActivityWatchSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDiscardWS, Button btnSaveWS, ImageButton ibBack, ImageView imAddWatchSet,
      ImageView imQuestion, LinearLayout layoutBottom, LinearLayout llBottom, ProgressBar pbar,
      RecyclerView rcvWatchSet, RelativeLayout rlAddWatchSet, RelativeLayout rlTopbar,
      View statusBar, TextView tvAddWatchSet, TextView tvShoppingListTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDiscardWS = btnDiscardWS;
    this.btnSaveWS = btnSaveWS;
    this.ibBack = ibBack;
    this.imAddWatchSet = imAddWatchSet;
    this.imQuestion = imQuestion;
    this.layoutBottom = layoutBottom;
    this.llBottom = llBottom;
    this.pbar = pbar;
    this.rcvWatchSet = rcvWatchSet;
    this.rlAddWatchSet = rlAddWatchSet;
    this.rlTopbar = rlTopbar;
    this.statusBar = statusBar;
    this.tvAddWatchSet = tvAddWatchSet;
    this.tvShoppingListTitle = tvShoppingListTitle;
  }

  /**
   * Uses DataBindingUtil's default component. root supplies layout params for the inflated view,
   * and attachToRoot true also adds the view to root.
   */
  @NonNull
  public static ActivityWatchSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWatchSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityWatchSetBinding>inflateInternal(inflater, R.layout.activity_watch_set, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the root view is neither attached to a container nor given layout
   * params by one.
   */
  @NonNull
  public static ActivityWatchSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWatchSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityWatchSetBinding>inflateInternal(inflater, R.layout.activity_watch_set, null, false, bindingComponent);
  }

  /**
   * view should be the root of a tree inflated from activity_watch_set.
   */
  @NonNull
  public static ActivityWatchSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWatchSetBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast narrows the base ViewDataBinding that bind returns.
    return (ActivityWatchSetBinding)bind(bindingComponent, view, R.layout.activity_watch_set);
  }
}
