/*
 * Declares a typed handle on the fragment_new_booking_details layout: one final field per view
 * with an id, plus nested bindings for the layouts it includes. A concrete subclass passes every
 * view to the protected constructor, which only stores them, so the fields stay fixed for the
 * binding's life. The static inflate overloads build the view tree and the binding together
 * through ViewDataBinding.inflateInternal, while bind wraps a tree that already exists. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() on.
 */
package com.lanlatix.driver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;
import com.lanlatix.driver.ui.widget.LockableNestedScrollView;
import com.google.android.flexbox.FlexboxLayout;

public abstract class FragmentNewBookingDetailsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnExpandMap;

  @NonNull
  public final TextView btnRateThisBooking;

  @NonNull
  public final FrameLayout flMap;

  @NonNull
  public final FrameLayout flSmartBookingIcon;

  @NonNull
  public final FlexboxLayout flStars;

  @NonNull
  public final FrameLayout flViewToPreviewMap;

  @NonNull
  public final ImageView ivTip;

  /**
   * Typed as RecyclerView, so its rows come from whatever adapter the caller sets on it.
   */
  @NonNull
  public final RecyclerView layoutAddressList;

  /**
   * A nested binding rather than a view, so the included layout's views are reached through its
   * own fields. layoutMissingIcons is a second binding of this same type.
   */
  @NonNull
  public final LayoutBookingDetailsCharactericticsBinding layoutCharacteristics;

  @NonNull
  public final LayoutBookingDetailsCodBinding layoutCod;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final FrameLayout layoutCustomReimbursementView;

  @NonNull
  public final LayoutBookingDetailsLanlatixAttachmentBinding layoutLanlatixAttachment;

  @NonNull
  public final LayoutBookingDetailsDriverNoteBinding layoutDriverNote;

  @NonNull
  public final LayoutBookingDetailsDriverPhotosBinding layoutDriverPhotos;

  @NonNull
  public final LayoutBookingDetailsDriverPhotosOfDocumentsBinding layoutDriverPhotosOfDocuments;

  @NonNull
  public final FrameLayout layoutFeeView;

  @NonNull
  public final LinearLayout layoutIconsContainer;

  @NonNull
  public final LayoutBookingDetailJobNumberBinding layoutJobNumberr;

  @NonNull
  public final FrameLayout layoutLocationAttachmentNewBookingDetails;

  @NonNull
  public final LayoutBookingDetailsCharactericticsBinding layoutMissingIcons;

  @NonNull
  public final FrameLayout layoutNoCash;

  @NonNull
  public final LayoutBookingDetailsPodBinding layoutPod;

  @NonNull
  public final FrameLayout layoutReimburseFeeView;

  @NonNull
  public final ConstraintLayout layoutSmartBooking;

  /**
   * Typed as plain View, so callers must cast before using anything beyond View methods.
   */
  @NonNull
  public final View layoutToolbar;

  @NonNull
  public final TextView lblOtherDriversAreViewingThisBooking;

  @NonNull
  public final LinearLayout llAddressList;

  @NonNull
  public final LinearLayout llBelowMap;

  @NonNull
  public final LinearLayout llMapMessage;

  @NonNull
  public final LinearLayout llStars;

  @NonNull
  public final LinearLayout llVendorRatingRated;

  @NonNull
  public final FrameLayout locationListContainer;

  /**
   * A FrameLayout, not a ProgressBar, so only container and View methods apply to it.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RelativeLayout rlFinalStopEtaLayout;

  @NonNull
  public final RelativeLayout rlFirstEtaLayout;

  @NonNull
  public final RelativeLayout rlSecondEtaLayout;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LockableNestedScrollView svMainLayout;

  @NonNull
  public final TextView titleSmartBooking;

  @NonNull
  public final TextView tvAssignedToYou;

  @NonNull
  public final TextView tvFinalStopEtaTitle;

  @NonNull
  public final TextView tvFinalStopEtaValue;

  @NonNull
  public final TextView tvFirstEtaTitle;

  @NonNull
  public final TextView tvFirstEtaValue;

  @NonNull
  public final AppCompatTextView tvNoCash;

  @NonNull
  public final TextView tvReportProblem;

  @NonNull
  public final TextView tvSecondEtaTitle;

  @NonNull
  public final TextView tvSecondEtaValue;

  @NonNull
  public final TextView tvUploadTip;

  @NonNull
  public final TextView tvYouRatedThisBooking;

  @NonNull
  public final View vFakeView;

  /**
   * _localFieldCount goes to the parent class and sets how many observed fields the subclass
   * tracks. The rest are stored in parameter order, so two arguments of the same type passed in
   * swapped positions would cross two fields without any error.
   */
  protected FragmentNewBookingDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnExpandMap, TextView btnRateThisBooking, FrameLayout flMap,
      FrameLayout flSmartBookingIcon, FlexboxLayout flStars, FrameLayout flViewToPreviewMap,
      ImageView ivTip, RecyclerView layoutAddressList,
      LayoutBookingDetailsCharactericticsBinding layoutCharacteristics,
      LayoutBookingDetailsCodBinding layoutCod, LinearLayout layoutContent,
      FrameLayout layoutCustomReimbursementView,
      LayoutBookingDetailsLanlatixAttachmentBinding layoutLanlatixAttachment,
      LayoutBookingDetailsDriverNoteBinding layoutDriverNote,
      LayoutBookingDetailsDriverPhotosBinding layoutDriverPhotos,
      LayoutBookingDetailsDriverPhotosOfDocumentsBinding layoutDriverPhotosOfDocuments,
      FrameLayout layoutFeeView, LinearLayout layoutIconsContainer,
      LayoutBookingDetailJobNumberBinding layoutJobNumberr,
      FrameLayout layoutLocationAttachmentNewBookingDetails,
      LayoutBookingDetailsCharactericticsBinding layoutMissingIcons, FrameLayout layoutNoCash,
      LayoutBookingDetailsPodBinding layoutPod, FrameLayout layoutReimburseFeeView,
      ConstraintLayout layoutSmartBooking, View layoutToolbar,
      TextView lblOtherDriversAreViewingThisBooking, LinearLayout llAddressList,
      LinearLayout llBelowMap, LinearLayout llMapMessage, LinearLayout llStars,
      LinearLayout llVendorRatingRated, FrameLayout locationListContainer, FrameLayout progressBar,
      RelativeLayout rlFinalStopEtaLayout, RelativeLayout rlFirstEtaLayout,
      RelativeLayout rlSecondEtaLayout, ConstraintLayout rootView,
      LockableNestedScrollView svMainLayout, TextView titleSmartBooking, TextView tvAssignedToYou,
      TextView tvFinalStopEtaTitle, TextView tvFinalStopEtaValue, TextView tvFirstEtaTitle,
      TextView tvFirstEtaValue, AppCompatTextView tvNoCash, TextView tvReportProblem,
      TextView tvSecondEtaTitle, TextView tvSecondEtaValue, TextView tvUploadTip,
      TextView tvYouRatedThisBooking, View vFakeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExpandMap = btnExpandMap;
    this.btnRateThisBooking = btnRateThisBooking;
    this.flMap = flMap;
    this.flSmartBookingIcon = flSmartBookingIcon;
    this.flStars = flStars;
    this.flViewToPreviewMap = flViewToPreviewMap;
    this.ivTip = ivTip;
    this.layoutAddressList = layoutAddressList;
    this.layoutCharacteristics = layoutCharacteristics;
    this.layoutCod = layoutCod;
    this.layoutContent = layoutContent;
    this.layoutCustomReimbursementView = layoutCustomReimbursementView;
    this.layoutLanlatixAttachment = layoutLanlatixAttachment;
    this.layoutDriverNote = layoutDriverNote;
    this.layoutDriverPhotos = layoutDriverPhotos;
    this.layoutDriverPhotosOfDocuments = layoutDriverPhotosOfDocuments;
    this.layoutFeeView = layoutFeeView;
    this.layoutIconsContainer = layoutIconsContainer;
    this.layoutJobNumberr = layoutJobNumberr;
    this.layoutLocationAttachmentNewBookingDetails = layoutLocationAttachmentNewBookingDetails;
    this.layoutMissingIcons = layoutMissingIcons;
    this.layoutNoCash = layoutNoCash;
    this.layoutPod = layoutPod;
    this.layoutReimburseFeeView = layoutReimburseFeeView;
    this.layoutSmartBooking = layoutSmartBooking;
    this.layoutToolbar = layoutToolbar;
    this.lblOtherDriversAreViewingThisBooking = lblOtherDriversAreViewingThisBooking;
    this.llAddressList = llAddressList;
    this.llBelowMap = llBelowMap;
    this.llMapMessage = llMapMessage;
    this.llStars = llStars;
    this.llVendorRatingRated = llVendorRatingRated;
    this.locationListContainer = locationListContainer;
    this.progressBar = progressBar;
    this.rlFinalStopEtaLayout = rlFinalStopEtaLayout;
    this.rlFirstEtaLayout = rlFirstEtaLayout;
    this.rlSecondEtaLayout = rlSecondEtaLayout;
    this.rootView = rootView;
    this.svMainLayout = svMainLayout;
    this.titleSmartBooking = titleSmartBooking;
    this.tvAssignedToYou = tvAssignedToYou;
    this.tvFinalStopEtaTitle = tvFinalStopEtaTitle;
    this.tvFinalStopEtaValue = tvFinalStopEtaValue;
    this.tvFirstEtaTitle = tvFirstEtaTitle;
    this.tvFirstEtaValue = tvFirstEtaValue;
    this.tvNoCash = tvNoCash;
    this.tvReportProblem = tvReportProblem;
    this.tvSecondEtaTitle = tvSecondEtaTitle;
    this.tvSecondEtaValue = tvSecondEtaValue;
    this.tvUploadTip = tvUploadTip;
    this.tvYouRatedThisBooking = tvYouRatedThisBooking;
    this.vFakeView = vFakeView;
  }

  @NonNull
  public static FragmentNewBookingDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's XML layout attributes have no parent to
    // be resolved against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewBookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Deprecated path for callers that pass a component explicitly. It inflates with a null parent
    // and attachToRoot false.
    return ViewDataBinding.<FragmentNewBookingDetailsBinding>inflateInternal(inflater, R.layout.fragment_new_booking_details, null, false, component);
  }

  @NonNull
  public static FragmentNewBookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNewBookingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the root only supplies layout parameters. With
    // true, the inflated tree is also added to it.
    return ViewDataBinding.<FragmentNewBookingDetailsBinding>inflateInternal(inflater, R.layout.fragment_new_booking_details, root, attachToRoot, component);
  }

  public static FragmentNewBookingDetailsBinding bind(@NonNull View view) {
    // Wraps a view tree that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNewBookingDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the parent class which binding to build, and the cast assumes the view
    // tree came from fragment_new_booking_details.
    return (FragmentNewBookingDetailsBinding)bind(component, view, R.layout.fragment_new_booking_details);
  }
}
