package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.R;

/**
 * Binding for R.layout.fragment_waiting_for_equipment_th, the onboarding checklist for Thailand:
 * section 1 (background check by form or document upload, or a deposit), section 2 (vehicle photos
 * from the left, right and rear) and the deposit receipt upload.
 */
public abstract class FragmentWaitingForEquipmentThBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCopy;

  @NonNull
  public final Button btnSection1DownloadForm;

  @NonNull
  public final Button btnSubmitBackground;

  @NonNull
  public final Button btnSubmitDeposit;

  @NonNull
  public final Button btnSubmitVehiclePhoto;

  @NonNull
  public final Button btnViewAndSign;

  @NonNull
  public final LinearLayout depositBankInfo;

  @NonNull
  public final ImageView imgDocument;

  @NonNull
  public final ImageView imgDocumentPlusIcon;

  @NonNull
  public final ImageView imgReceipt;

  @NonNull
  public final ImageView imgReceiptPlusIcon;

  @NonNull
  public final ImageView imgRemoveDocument;

  @NonNull
  public final ImageView imgRemoveLeftSidePhoto;

  @NonNull
  public final ImageView imgRemoveRearBackPhoto;

  @NonNull
  public final ImageView imgRemoveReceipt;

  @NonNull
  public final ImageView imgRemoveRightSidePhoto;

  @NonNull
  public final ImageView imvSection1Badge;

  @NonNull
  public final ImageView imvSection1Photoo;

  @NonNull
  public final ImageView imvSection2Badge;

  @NonNull
  public final ImageView imvSection2PhotoLeft;

  @NonNull
  public final ImageView imvSection2PhotoLeftPlusIcon;

  @NonNull
  public final ImageView imvSection2PhotoRear;

  @NonNull
  public final ImageView imvSection2PhotoRearPlusIcon;

  @NonNull
  public final ImageView imvSection2PhotoRight;

  @NonNull
  public final ImageView imvSection2PhotoRightPlusIcon;

  @NonNull
  public final LinearLayout layoutUploadDocument;

  @NonNull
  public final FrameLayout layoutUploadReceipt;

  @NonNull
  public final LinearLayout lnOptionDeposit;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBarDownload;

  @NonNull
  public final RadioButton rdSection1Option1;

  @NonNull
  public final RadioButton rdSection1Option2;

  @NonNull
  public final RadioGroup rdgSection1Options;

  @NonNull
  public final TextView tvBackgroundCheckMessage;

  @NonNull
  public final TextView tvDepositContent;

  @NonNull
  public final TextView tvDepositDetail;

  @NonNull
  public final TextView tvDepositMessage;

  @NonNull
  public final TextView tvDocumentPhotoTitle;

  @NonNull
  public final TextView tvReceiptPhotoTitle;

  @NonNull
  public final TextView tvSection1Content;

  @NonNull
  public final TextView tvSection1Content2;

  @NonNull
  public final TextView tvSection1Number;

  @NonNull
  public final TextView tvSection1Option1Detail;

  @NonNull
  public final TextView tvSection1Option2Detail;

  @NonNull
  public final TextView tvSection1Title;

  @NonNull
  public final TextView tvSection2BottomContent;

  @NonNull
  public final TextView tvSection2Content;

  @NonNull
  public final TextView tvSection2Number;

  @NonNull
  public final TextView tvSection2PhotoLeftTitle;

  @NonNull
  public final TextView tvSection2PhotoRearTitle;

  @NonNull
  public final TextView tvSection2PhotoRightTitle;

  @NonNull
  public final TextView tvSection2RejectedContent;

  @NonNull
  public final TextView tvSection2Title;

  @NonNull
  public final TextView txtBankAccount;

  @NonNull
  public final TextView txtBankName;

  @NonNull
  public final LinearLayout vSection1;

  @NonNull
  public final LinearLayout vSection2;

  @NonNull
  public final View vSepSection1;

  @NonNull
  public final View vSepSection2;

  @NonNull
  public final FrameLayout viewUploadDocument;

  protected FragmentWaitingForEquipmentThBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCopy, Button btnSection1DownloadForm,
      Button btnSubmitBackground, Button btnSubmitDeposit, Button btnSubmitVehiclePhoto,
      Button btnViewAndSign, LinearLayout depositBankInfo, ImageView imgDocument,
      ImageView imgDocumentPlusIcon, ImageView imgReceipt, ImageView imgReceiptPlusIcon,
      ImageView imgRemoveDocument, ImageView imgRemoveLeftSidePhoto,
      ImageView imgRemoveRearBackPhoto, ImageView imgRemoveReceipt,
      ImageView imgRemoveRightSidePhoto, ImageView imvSection1Badge, ImageView imvSection1Photoo,
      ImageView imvSection2Badge, ImageView imvSection2PhotoLeft,
      ImageView imvSection2PhotoLeftPlusIcon, ImageView imvSection2PhotoRear,
      ImageView imvSection2PhotoRearPlusIcon, ImageView imvSection2PhotoRight,
      ImageView imvSection2PhotoRightPlusIcon, LinearLayout layoutUploadDocument,
      FrameLayout layoutUploadReceipt, LinearLayout lnOptionDeposit, ProgressBar progressBar,
      ProgressBar progressBarDownload, RadioButton rdSection1Option1, RadioButton rdSection1Option2,
      RadioGroup rdgSection1Options, TextView tvBackgroundCheckMessage, TextView tvDepositContent,
      TextView tvDepositDetail, TextView tvDepositMessage, TextView tvDocumentPhotoTitle,
      TextView tvReceiptPhotoTitle, TextView tvSection1Content, TextView tvSection1Content2,
      TextView tvSection1Number, TextView tvSection1Option1Detail, TextView tvSection1Option2Detail,
      TextView tvSection1Title, TextView tvSection2BottomContent, TextView tvSection2Content,
      TextView tvSection2Number, TextView tvSection2PhotoLeftTitle,
      TextView tvSection2PhotoRearTitle, TextView tvSection2PhotoRightTitle,
      TextView tvSection2RejectedContent, TextView tvSection2Title, TextView txtBankAccount,
      TextView txtBankName, LinearLayout vSection1, LinearLayout vSection2, View vSepSection1,
      View vSepSection2, FrameLayout viewUploadDocument) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCopy = btnCopy;
    this.btnSection1DownloadForm = btnSection1DownloadForm;
    this.btnSubmitBackground = btnSubmitBackground;
    this.btnSubmitDeposit = btnSubmitDeposit;
    this.btnSubmitVehiclePhoto = btnSubmitVehiclePhoto;
    this.btnViewAndSign = btnViewAndSign;
    this.depositBankInfo = depositBankInfo;
    this.imgDocument = imgDocument;
    this.imgDocumentPlusIcon = imgDocumentPlusIcon;
    this.imgReceipt = imgReceipt;
    this.imgReceiptPlusIcon = imgReceiptPlusIcon;
    this.imgRemoveDocument = imgRemoveDocument;
    this.imgRemoveLeftSidePhoto = imgRemoveLeftSidePhoto;
    this.imgRemoveRearBackPhoto = imgRemoveRearBackPhoto;
    this.imgRemoveReceipt = imgRemoveReceipt;
    this.imgRemoveRightSidePhoto = imgRemoveRightSidePhoto;
    this.imvSection1Badge = imvSection1Badge;
    this.imvSection1Photoo = imvSection1Photoo;
    this.imvSection2Badge = imvSection2Badge;
    this.imvSection2PhotoLeft = imvSection2PhotoLeft;
    this.imvSection2PhotoLeftPlusIcon = imvSection2PhotoLeftPlusIcon;
    this.imvSection2PhotoRear = imvSection2PhotoRear;
    this.imvSection2PhotoRearPlusIcon = imvSection2PhotoRearPlusIcon;
    this.imvSection2PhotoRight = imvSection2PhotoRight;
    this.imvSection2PhotoRightPlusIcon = imvSection2PhotoRightPlusIcon;
    this.layoutUploadDocument = layoutUploadDocument;
    this.layoutUploadReceipt = layoutUploadReceipt;
    this.lnOptionDeposit = lnOptionDeposit;
    this.progressBar = progressBar;
    this.progressBarDownload = progressBarDownload;
    this.rdSection1Option1 = rdSection1Option1;
    this.rdSection1Option2 = rdSection1Option2;
    this.rdgSection1Options = rdgSection1Options;
    this.tvBackgroundCheckMessage = tvBackgroundCheckMessage;
    this.tvDepositContent = tvDepositContent;
    this.tvDepositDetail = tvDepositDetail;
    this.tvDepositMessage = tvDepositMessage;
    this.tvDocumentPhotoTitle = tvDocumentPhotoTitle;
    this.tvReceiptPhotoTitle = tvReceiptPhotoTitle;
    this.tvSection1Content = tvSection1Content;
    this.tvSection1Content2 = tvSection1Content2;
    this.tvSection1Number = tvSection1Number;
    this.tvSection1Option1Detail = tvSection1Option1Detail;
    this.tvSection1Option2Detail = tvSection1Option2Detail;
    this.tvSection1Title = tvSection1Title;
    this.tvSection2BottomContent = tvSection2BottomContent;
    this.tvSection2Content = tvSection2Content;
    this.tvSection2Number = tvSection2Number;
    this.tvSection2PhotoLeftTitle = tvSection2PhotoLeftTitle;
    this.tvSection2PhotoRearTitle = tvSection2PhotoRearTitle;
    this.tvSection2PhotoRightTitle = tvSection2PhotoRightTitle;
    this.tvSection2RejectedContent = tvSection2RejectedContent;
    this.tvSection2Title = tvSection2Title;
    this.txtBankAccount = txtBankAccount;
    this.txtBankName = txtBankName;
    this.vSection1 = vSection1;
    this.vSection2 = vSection2;
    this.vSepSection1 = vSepSection1;
    this.vSepSection2 = vSepSection2;
    this.viewUploadDocument = viewUploadDocument;
  }

  @NonNull
  public static FragmentWaitingForEquipmentThBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaitingForEquipmentThBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWaitingForEquipmentThBinding>inflateInternal(inflater, R.layout.fragment_waiting_for_equipment_th, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWaitingForEquipmentThBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaitingForEquipmentThBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWaitingForEquipmentThBinding>inflateInternal(inflater, R.layout.fragment_waiting_for_equipment_th, null, false, component);
  }

  public static FragmentWaitingForEquipmentThBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaitingForEquipmentThBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWaitingForEquipmentThBinding)bind(component, view, R.layout.fragment_waiting_for_equipment_th);
  }
}
