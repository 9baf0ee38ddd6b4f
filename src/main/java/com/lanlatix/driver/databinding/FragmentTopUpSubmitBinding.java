package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.fragment_top_up_submit, the top-up form: the amount field, the receipt photo
 * upload area and its preview, and the cancel and submit buttons over a progress overlay.
 */
public abstract class FragmentTopUpSubmitBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final EditText etAmount;

  @NonNull
  public final FrameLayout flProgress;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final FrameLayout layoutImage;

  @NonNull
  public final LinearLayout layoutUpload;

  protected FragmentTopUpSubmitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnSubmit, EditText etAmount, FrameLayout flProgress,
      ImageView ivDelete, ImageView ivPicture, FrameLayout layoutImage, LinearLayout layoutUpload) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.etAmount = etAmount;
    this.flProgress = flProgress;
    this.ivDelete = ivDelete;
    this.ivPicture = ivPicture;
    this.layoutImage = layoutImage;
    this.layoutUpload = layoutUpload;
  }

  @NonNull
  public static FragmentTopUpSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopUpSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTopUpSubmitBinding>inflateInternal(inflater, R.layout.fragment_top_up_submit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTopUpSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTopUpSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTopUpSubmitBinding>inflateInternal(inflater, R.layout.fragment_top_up_submit, null, false, component);
  }

  public static FragmentTopUpSubmitBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTopUpSubmitBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentTopUpSubmitBinding)bind(component, view, R.layout.fragment_top_up_submit);
  }
}
