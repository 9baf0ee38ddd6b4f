package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.widget.SignatureView;

/**
 * Typed view references for the dialog_document_signature layout, where the driver signs a
 * document. It declares no variables.
 */
public abstract class DialogDocumentSignatureBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final LinearLayout clearLayout;

  @NonNull
  public final ImageView handView;

  @NonNull
  public final RelativeLayout rlSignature;

  @NonNull
  public final SignatureView signView;

  @NonNull
  public final TextView tvUnreadableWarning;

  protected DialogDocumentSignatureBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnNegative, Button btnPositive, LinearLayout clearLayout,
      ImageView handView, RelativeLayout rlSignature, SignatureView signView,
      TextView tvUnreadableWarning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.clearLayout = clearLayout;
    this.handView = handView;
    this.rlSignature = rlSignature;
    this.signView = signView;
    this.tvUnreadableWarning = tvUnreadableWarning;
  }

  @NonNull
  public static DialogDocumentSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDocumentSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogDocumentSignatureBinding>inflateInternal(inflater, R.layout.dialog_document_signature, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDocumentSignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDocumentSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogDocumentSignatureBinding>inflateInternal(inflater, R.layout.dialog_document_signature, null, false, component);
  }

  public static DialogDocumentSignatureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDocumentSignatureBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogDocumentSignatureBinding)bind(component, view, R.layout.dialog_document_signature);
  }
}
