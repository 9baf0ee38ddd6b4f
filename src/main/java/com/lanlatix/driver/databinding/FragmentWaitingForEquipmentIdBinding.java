package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.fragment_waiting_for_equipment_id, the onboarding checklist for Indonesia:
 * four numbered sections (document, deposit, Telegram group, vehicle photo), each with a badge,
 * title, content and action, plus the FAQ links.
 */
public abstract class FragmentWaitingForEquipmentIdBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCopy;

  @NonNull
  public final Button btnSection1UploadDocument;

  @NonNull
  public final Button btnSection2Deposit;

  @NonNull
  public final Button btnSection3Deposit;

  @NonNull
  public final Button btnSection4TakekPhoto;

  @NonNull
  public final ImageView imvForward;

  @NonNull
  public final ImageView imvSection1Badge;

  @NonNull
  public final ImageView imvSection1Photoo;

  @NonNull
  public final ImageView imvSection2Badge;

  @NonNull
  public final ImageView imvSection3Badge;

  @NonNull
  public final ImageView imvSection3TelegramDownloadButton;

  @NonNull
  public final ImageView imvSection4Badge;

  @NonNull
  public final ImageView imvSection4Photoo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvFaq1;

  @NonNull
  public final TextView tvFaq2;

  @NonNull
  public final TextView tvSection1Content;

  @NonNull
  public final TextView tvSection1Instruction;

  @NonNull
  public final TextView tvSection1Number;

  @NonNull
  public final TextView tvSection1RejectedContent;

  @NonNull
  public final TextView tvSection1Title;

  @NonNull
  public final TextView tvSection2Content;

  @NonNull
  public final TextView tvSection2Content2;

  @NonNull
  public final TextView tvSection2Number;

  @NonNull
  public final TextView tvSection2RejectedContent;

  @NonNull
  public final TextView tvSection2Title;

  @NonNull
  public final TextView tvSection3Content;

  @NonNull
  public final TextView tvSection3Number;

  @NonNull
  public final TextView tvSection3TelegramJoinInfo;

  @NonNull
  public final TextView tvSection3TelegramStoreInfo;

  @NonNull
  public final TextView tvSection3Title;

  @NonNull
  public final TextView tvSection4Content;

  @NonNull
  public final TextView tvSection4Number;

  @NonNull
  public final TextView tvSection4RejectedContent;

  @NonNull
  public final TextView tvSection4Title;

  @NonNull
  public final View vBottom;

  @NonNull
  public final LinearLayout vSection1;

  @NonNull
  public final LinearLayout vSection2;

  @NonNull
  public final LinearLayout vSection3;

  @NonNull
  public final LinearLayout vSection4;

  protected FragmentWaitingForEquipmentIdBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCopy, Button btnSection1UploadDocument,
      Button btnSection2Deposit, Button btnSection3Deposit, Button btnSection4TakekPhoto,
      ImageView imvForward, ImageView imvSection1Badge, ImageView imvSection1Photoo,
      ImageView imvSection2Badge, ImageView imvSection3Badge,
      ImageView imvSection3TelegramDownloadButton, ImageView imvSection4Badge,
      ImageView imvSection4Photoo, ProgressBar progressBar, TextView tvContent, TextView tvFaq1,
      TextView tvFaq2, TextView tvSection1Content, TextView tvSection1Instruction,
      TextView tvSection1Number, TextView tvSection1RejectedContent, TextView tvSection1Title,
      TextView tvSection2Content, TextView tvSection2Content2, TextView tvSection2Number,
      TextView tvSection2RejectedContent, TextView tvSection2Title, TextView tvSection3Content,
      TextView tvSection3Number, TextView tvSection3TelegramJoinInfo,
      TextView tvSection3TelegramStoreInfo, TextView tvSection3Title, TextView tvSection4Content,
      TextView tvSection4Number, TextView tvSection4RejectedContent, TextView tvSection4Title,
      View vBottom, LinearLayout vSection1, LinearLayout vSection2, LinearLayout vSection3,
      LinearLayout vSection4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCopy = btnCopy;
    this.btnSection1UploadDocument = btnSection1UploadDocument;
    this.btnSection2Deposit = btnSection2Deposit;
    this.btnSection3Deposit = btnSection3Deposit;
    this.btnSection4TakekPhoto = btnSection4TakekPhoto;
    this.imvForward = imvForward;
    this.imvSection1Badge = imvSection1Badge;
    this.imvSection1Photoo = imvSection1Photoo;
    this.imvSection2Badge = imvSection2Badge;
    this.imvSection3Badge = imvSection3Badge;
    this.imvSection3TelegramDownloadButton = imvSection3TelegramDownloadButton;
    this.imvSection4Badge = imvSection4Badge;
    this.imvSection4Photoo = imvSection4Photoo;
    this.progressBar = progressBar;
    this.tvContent = tvContent;
    this.tvFaq1 = tvFaq1;
    this.tvFaq2 = tvFaq2;
    this.tvSection1Content = tvSection1Content;
    this.tvSection1Instruction = tvSection1Instruction;
    this.tvSection1Number = tvSection1Number;
    this.tvSection1RejectedContent = tvSection1RejectedContent;
    this.tvSection1Title = tvSection1Title;
    this.tvSection2Content = tvSection2Content;
    this.tvSection2Content2 = tvSection2Content2;
    this.tvSection2Number = tvSection2Number;
    this.tvSection2RejectedContent = tvSection2RejectedContent;
    this.tvSection2Title = tvSection2Title;
    this.tvSection3Content = tvSection3Content;
    this.tvSection3Number = tvSection3Number;
    this.tvSection3TelegramJoinInfo = tvSection3TelegramJoinInfo;
    this.tvSection3TelegramStoreInfo = tvSection3TelegramStoreInfo;
    this.tvSection3Title = tvSection3Title;
    this.tvSection4Content = tvSection4Content;
    this.tvSection4Number = tvSection4Number;
    this.tvSection4RejectedContent = tvSection4RejectedContent;
    this.tvSection4Title = tvSection4Title;
    this.vBottom = vBottom;
    this.vSection1 = vSection1;
    this.vSection2 = vSection2;
    this.vSection3 = vSection3;
    this.vSection4 = vSection4;
  }

  @NonNull
  public static FragmentWaitingForEquipmentIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaitingForEquipmentIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWaitingForEquipmentIdBinding>inflateInternal(inflater, R.layout.fragment_waiting_for_equipment_id, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWaitingForEquipmentIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaitingForEquipmentIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWaitingForEquipmentIdBinding>inflateInternal(inflater, R.layout.fragment_waiting_for_equipment_id, null, false, component);
  }

  public static FragmentWaitingForEquipmentIdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaitingForEquipmentIdBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWaitingForEquipmentIdBinding)bind(component, view, R.layout.fragment_waiting_for_equipment_id);
  }
}
