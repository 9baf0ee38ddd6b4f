package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.top_up.QrCodeViewModel;

/**
 * Typed view references for the fragment_qr_code layout, the top-up QR code with a save button.
 * Its one variable is the screen's view model.
 */
public abstract class FragmentQrCodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvInstruction;

  @Bindable
  protected QrCodeViewModel mViewModel;

  protected FragmentQrCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnBack, Button btnSave, ImageView ivQrCode, TextView tvInstruction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.ivQrCode = ivQrCode;
    this.tvInstruction = tvInstruction;
  }

  public abstract void setViewModel(@Nullable QrCodeViewModel viewModel);

  @Nullable
  public QrCodeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentQrCodeBinding>inflateInternal(inflater, R.layout.fragment_qr_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentQrCodeBinding>inflateInternal(inflater, R.layout.fragment_qr_code, null, false, component);
  }

  public static FragmentQrCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentQrCodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentQrCodeBinding)bind(component, view, R.layout.fragment_qr_code);
  }
}
