/*
 * Wraps the item_reimbursement_input_list layout in a typed binding whose final fields expose the
 * add icon, the attachment list, the fee and name text views and a plain view. The inflate methods
 * build a new view tree from R.layout.item_reimbursement_input_list, and bind attaches the type to
 * a tree already built from that layout. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

public abstract class ItemReimbursementInputListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imvAddPrice;

  @NonNull
  public final RecyclerView rcvAttachment;

  @NonNull
  public final TextView tvFee;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View view;

  /**
   * Receives the child views from the concrete subclass and keeps them for the life of the
   * binding; _localFieldCount goes to the base class, which sizes its per-field observer storage
   * from it.
   */
  protected ItemReimbursementInputListBinding(Object _bindingComponent, View _root,
                                              int _localFieldCount, ImageView imvAddPrice, RecyclerView rcvAttachment,
                                              TextView tvFee, TextView tvName, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imvAddPrice = imvAddPrice;
    this.rcvAttachment = rcvAttachment;
    this.tvFee = tvFee;
    this.tvName = tvName;
    this.view = view;
  }

  /**
   * When attachToRoot is false, root only supplies layout parameters, and the caller must add the
   * returned root view to a parent itself.
   */
  @NonNull
  public static ItemReimbursementInputListBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReimbursementInputListBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemReimbursementInputListBinding>inflateInternal(inflater, R.layout.item_reimbursement_input_list, root, attachToRoot, bindingComponent);
  }

  /**
   * No parent is given, so the root's layout attributes are not resolved against any container
   * until the view is added somewhere.
   */
  @NonNull
  public static ItemReimbursementInputListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReimbursementInputListBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemReimbursementInputListBinding>inflateInternal(inflater, R.layout.item_reimbursement_input_list, null, false, bindingComponent);
  }

  /**
   * Meant for a view that was inflated from this same layout; the cast in the overload below
   * relies on that.
   */
  public static ItemReimbursementInputListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemReimbursementInputListBinding bind(@NonNull View view,
                                                       @Nullable Object bindingComponent) {
    return (ItemReimbursementInputListBinding)bind(bindingComponent, view, R.layout.item_reimbursement_input_list);
  }
}
