/*
 * Maps layout resource ids and root view tags to the binding classes that serve them, and maps
 * binding variable ids back to their names. A call to getDataBinder first turns the layout id into
 * a dense local id from 1 to 178 through INTERNAL_LAYOUT_ID_LOOKUP, which is filled when the class
 * loads. It then picks one of four helpers by blocks of 50 ids, and that helper checks the root
 * view's tag string before building the binding. getLayoutId goes the other way, from a tag string
 * to a layout id, through InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup; each
 * of those nested tables is filled the first time its field is read. For a layout to bind, four
 * things must agree: its constant, its put call, its case label and its tag string; a gap in any
 * of them gives a null result or an exception.
 */
package com.lanlatix.driver;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanlatix.driver.databinding.ActivityBookingDetailCollectionBindingImpl;
import com.lanlatix.driver.databinding.ActivityBookingDetailEarningBindingImpl;
import com.lanlatix.driver.databinding.ActivityDepositBindingImpl;
import com.lanlatix.driver.databinding.ActivityHotlineSelectionBindingImpl;
import com.lanlatix.driver.databinding.ActivityLonghaulPodPaperCompletedBindingImpl;
import com.lanlatix.driver.databinding.ActivityLtlBookingManageBindingImpl;
import com.lanlatix.driver.databinding.ActivityMessageBindingImpl;
import com.lanlatix.driver.databinding.ActivityNewAssignedBookingBindingImpl;
import com.lanlatix.driver.databinding.ActivityNewChooseLocationBindingImpl;
import com.lanlatix.driver.databinding.ActivityNewRequestSettingsBindingImpl;
import com.lanlatix.driver.databinding.ActivityPreviewImagesBindingImpl;
import com.lanlatix.driver.databinding.ActivitySignInBindingImpl;
import com.lanlatix.driver.databinding.ActivitySubmitPodBindingImpl;
import com.lanlatix.driver.databinding.ActivityVerificationBindingImpl;
import com.lanlatix.driver.databinding.ActivityWatchSetBindingImpl;
import com.lanlatix.driver.databinding.ActivityWebviewBindingImpl;
import com.lanlatix.driver.databinding.BookingManagerFragmentBindingImpl;
import com.lanlatix.driver.databinding.ConfirmBidChangesFragmentBindingImpl;
import com.lanlatix.driver.databinding.ConfirmBidFragmentBindingImpl;
import com.lanlatix.driver.databinding.CustomTooltipMarkerBindingImpl;
import com.lanlatix.driver.databinding.LanlatixCustomDialogV2BindingImpl;
import com.lanlatix.driver.databinding.LanlatixCustomScrollableMessageDialogV2BindingImpl;
import com.lanlatix.driver.databinding.DialogBalanceSummaryBindingImpl;
import com.lanlatix.driver.databinding.DialogContactV3BindingImpl;
import com.lanlatix.driver.databinding.DialogCountDownChatCsBindingImpl;
import com.lanlatix.driver.databinding.DialogDocumentSignatureBindingImpl;
import com.lanlatix.driver.databinding.DialogDriverFleetHotlineBindingImpl;
import com.lanlatix.driver.databinding.DialogDriverHotlineBindingImpl;
import com.lanlatix.driver.databinding.DialogExtraFeesBindingImpl;
import com.lanlatix.driver.databinding.DialogGpsBindingImpl;
import com.lanlatix.driver.databinding.DialogNoIconWithTimerBindingImpl;
import com.lanlatix.driver.databinding.DialogSignBindingImpl;
import com.lanlatix.driver.databinding.DialogSoundNotificationBindingImpl;
import com.lanlatix.driver.databinding.FragmentAccountSettingsBindingImpl;
import com.lanlatix.driver.databinding.FragmentAttachmentsBindingImpl;
import com.lanlatix.driver.databinding.FragmentBookingListBindingImpl;
import com.lanlatix.driver.databinding.FragmentBookingMapBindingImpl;
import com.lanlatix.driver.databinding.FragmentBookingRequestsV2BindingImpl;
import com.lanlatix.driver.databinding.FragmentBottomButtonDialogBindingImpl;
import com.lanlatix.driver.databinding.FragmentCargoAttachmentAndNoteBindingImpl;
import com.lanlatix.driver.databinding.FragmentChangePasswordBindingImpl;
import com.lanlatix.driver.databinding.FragmentChooseLocationViaMapBindingImpl;
import com.lanlatix.driver.databinding.FragmentChooseLocationViaTextSearchBindingImpl;
import com.lanlatix.driver.databinding.FragmentCustomReimbursementBindingImpl;
import com.lanlatix.driver.databinding.FragmentDateTimePickerBindingImpl;
import com.lanlatix.driver.databinding.FragmentDriverOnboardingBindingImpl;
import com.lanlatix.driver.databinding.FragmentDynamicDialogV2BindingImpl;
import com.lanlatix.driver.databinding.FragmentEditPhoneNumberBindingImpl;
import com.lanlatix.driver.databinding.FragmentForgotPasswordBindingImpl;
import com.lanlatix.driver.databinding.FragmentIndoTopUpBindingImpl;
import com.lanlatix.driver.databinding.FragmentLoadBoardBindingImpl;
import com.lanlatix.driver.databinding.FragmentLoadBoardBookingDetailPageBindingImpl;
import com.lanlatix.driver.databinding.FragmentLoadBoardListBindingImpl;
import com.lanlatix.driver.databinding.FragmentLocationAttachmentBindingImpl;
import com.lanlatix.driver.databinding.FragmentLocationListBindingImpl;
import com.lanlatix.driver.databinding.FragmentLowBalanceBindingImpl;
import com.lanlatix.driver.databinding.FragmentLtlFilterDialogBindingImpl;
import com.lanlatix.driver.databinding.FragmentMaintainingHoldBindingImpl;
import com.lanlatix.driver.databinding.FragmentMissionCategoryBindingImpl;
import com.lanlatix.driver.databinding.FragmentNavigationDrawerBindingImpl;
import com.lanlatix.driver.databinding.FragmentNewBookingDetailsBindingImpl;
import com.lanlatix.driver.databinding.FragmentNewBookingRequestV3BindingImpl;
import com.lanlatix.driver.databinding.FragmentNewFeeViewBindingImpl;
import com.lanlatix.driver.databinding.FragmentNewRequestSettingsBindingImpl;
import com.lanlatix.driver.databinding.FragmentNewsBindingImpl;
import com.lanlatix.driver.databinding.FragmentNormalWatchSetDetailBindingImpl;
import com.lanlatix.driver.databinding.FragmentOfflineBindingImpl;
import com.lanlatix.driver.databinding.FragmentPageQuoteSummaryBindingImpl;
import com.lanlatix.driver.databinding.FragmentPreviewBindingImpl;
import com.lanlatix.driver.databinding.FragmentProfileBindingImpl;
import com.lanlatix.driver.databinding.FragmentQrCodeBindingImpl;
import com.lanlatix.driver.databinding.FragmentReUploadSignatureBindingImpl;
import com.lanlatix.driver.databinding.FragmentReimburseFeeViewBindingImpl;
import com.lanlatix.driver.databinding.FragmentReimbursementBindingImpl;
import com.lanlatix.driver.databinding.FragmentReimbursementTimeoutDialogBindingImpl;
import com.lanlatix.driver.databinding.FragmentReportDeliveryDeclinedBindingImpl;
import com.lanlatix.driver.databinding.FragmentReportLocationErrorBindingImpl;
import com.lanlatix.driver.databinding.FragmentRequestLocationAndFullscreenPermissionsBindingImpl;
import com.lanlatix.driver.databinding.FragmentRequestLocationPermissionBindingImpl;
import com.lanlatix.driver.databinding.FragmentRequestPermissionBindingImpl;
import com.lanlatix.driver.databinding.FragmentRequireSubmitPodBindingImpl;
import com.lanlatix.driver.databinding.FragmentSecurityBondBindingImpl;
import com.lanlatix.driver.databinding.FragmentShipmentDetailsBindingImpl;
import com.lanlatix.driver.databinding.FragmentShoppingBindingImpl;
import com.lanlatix.driver.databinding.FragmentShoppingPriceSummaryBindingImpl;
import com.lanlatix.driver.databinding.FragmentSuspendBannedAppBindingImpl;
import com.lanlatix.driver.databinding.FragmentSuspendNonPaymentBindingImpl;
import com.lanlatix.driver.databinding.FragmentSuspendNormalBindingImpl;
import com.lanlatix.driver.databinding.FragmentSuspendPoliceClearanceBindingImpl;
import com.lanlatix.driver.databinding.FragmentSuspendStickerBindingImpl;
import com.lanlatix.driver.databinding.FragmentSuspendStrikeBindingImpl;
import com.lanlatix.driver.databinding.FragmentSuspendTimerBindingImpl;
import com.lanlatix.driver.databinding.FragmentTermConditionsWebviewBindingImpl;
import com.lanlatix.driver.databinding.FragmentTermsConfitionsBindingImpl;
import com.lanlatix.driver.databinding.FragmentThaiTopUpBindingImpl;
import com.lanlatix.driver.databinding.FragmentTopUpSubmitBindingImpl;
import com.lanlatix.driver.databinding.FragmentTopUpV2BindingImpl;
import com.lanlatix.driver.databinding.FragmentTransactionHistoryBindingImpl;
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentIdBindingImpl;
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentPhBindingImpl;
import com.lanlatix.driver.databinding.FragmentWaitingForEquipmentThBindingImpl;
import com.lanlatix.driver.databinding.FragmentWalletBindingImpl;
import com.lanlatix.driver.databinding.FragmentWalletOptionBottomSheetListDialogBindingImpl;
import com.lanlatix.driver.databinding.FragmentWatchSetV2GoHomeBindingImpl;
import com.lanlatix.driver.databinding.FragmentWatchSetV2NormalBindingImpl;
import com.lanlatix.driver.databinding.FragmentWatchSetV2TimeTypesBindingImpl;
import com.lanlatix.driver.databinding.ItemAddAttachmentBindingImpl;
import com.lanlatix.driver.databinding.ItemAddPhotoBindingImpl;
import com.lanlatix.driver.databinding.ItemAttachmentBindingImpl;
import com.lanlatix.driver.databinding.ItemCargoUnitsBindingImpl;
import com.lanlatix.driver.databinding.ItemDriverFleetHotlineBindingImpl;
import com.lanlatix.driver.databinding.ItemDriverNetPayBindingImpl;
import com.lanlatix.driver.databinding.ItemDriverOnboardingSectionBBindingImpl;
import com.lanlatix.driver.databinding.ItemDriverOnboardingSectionCBindingImpl;
import com.lanlatix.driver.databinding.ItemExtraLocationsBindingImpl;
import com.lanlatix.driver.databinding.ItemImageCarouselBindingImpl;
import com.lanlatix.driver.databinding.ItemListAddressBindingImpl;
import com.lanlatix.driver.databinding.ItemListHorizontalFilterBindingImpl;
import com.lanlatix.driver.databinding.ItemListNewsBindingImpl;
import com.lanlatix.driver.databinding.ItemLoadBindingImpl;
import com.lanlatix.driver.databinding.ItemLoadBoardBookingListBindingImpl;
import com.lanlatix.driver.databinding.ItemLoadingProgressBindingImpl;
import com.lanlatix.driver.databinding.ItemLtlAttachmentsBindingImpl;
import com.lanlatix.driver.databinding.ItemLtlItemBindingImpl;
import com.lanlatix.driver.databinding.ItemLtlLocationFilterBindingImpl;
import com.lanlatix.driver.databinding.ItemNewBookingRequestCardBindingImpl;
import com.lanlatix.driver.databinding.ItemPlaceAutoCompleteBindingImpl;
import com.lanlatix.driver.databinding.ItemPolicyCheckboxBindingImpl;
import com.lanlatix.driver.databinding.ItemPriceSummaryBindingImpl;
import com.lanlatix.driver.databinding.ItemReimburseFeeViewBindingImpl;
import com.lanlatix.driver.databinding.ItemReimbursementDialogAddPhotoBindingImpl;
import com.lanlatix.driver.databinding.ItemReimbursementDialogPhotoBindingImpl;
import com.lanlatix.driver.databinding.ItemReimbursementInputHeaderBindingImpl;
import com.lanlatix.driver.databinding.ItemReimbursementInputListBindingImpl;
import com.lanlatix.driver.databinding.ItemReimbursementPhotoBindingImpl;
import com.lanlatix.driver.databinding.ItemServiceIconBindingImpl;
import com.lanlatix.driver.databinding.ItemShipmentBindingImpl;
import com.lanlatix.driver.databinding.ItemShipmentStackImageBindingImpl;
import com.lanlatix.driver.databinding.ItemShoppingBindingImpl;
import com.lanlatix.driver.databinding.ItemSmartBookingServiceIconBindingImpl;
import com.lanlatix.driver.databinding.ItemTimeOrServiceBindingImpl;
import com.lanlatix.driver.databinding.ItemWatchSetBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingAlongRouteSettingBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingDetailJobNumberBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingDetailsCharactericticsBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingDetailsCodBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingDetailsCustomerAttachmentBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingDetailsCustomerNoteBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingDetailsLanlatixAttachmentBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingDetailsDriverNoteBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingDetailsDriverPhotosBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingDetailsDriverPhotosOfDocumentsBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingDetailsGoodsToDeliverBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingDetailsInstructionsAttachmentBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingDetailsPodBindingImpl;
import com.lanlatix.driver.databinding.LayoutBookingDetailsUnitsBindingImpl;
import com.lanlatix.driver.databinding.LayoutDestinationWatchSetBindingImpl;
import com.lanlatix.driver.databinding.LayoutLoadBoardLocationDataViewBindingImpl;
import com.lanlatix.driver.databinding.LayoutLocationWatchSetBindingImpl;
import com.lanlatix.driver.databinding.LayoutSwitchWithTooltipsBindingImpl;
import com.lanlatix.driver.databinding.LayoutWatchSetGoHomeItemBindingImpl;
import com.lanlatix.driver.databinding.LayoutWatchSetHeaderBindingImpl;
import com.lanlatix.driver.databinding.LayoutWatchSetTimeOrServicesBindingImpl;
import com.lanlatix.driver.databinding.LoadBoardEmptyBookingBindingImpl;
import com.lanlatix.driver.databinding.LtlBookingDetailsFragmentBindingImpl;
import com.lanlatix.driver.databinding.NumberOfNoticeBindingImpl;
import com.lanlatix.driver.databinding.NumberOfUnreadMessageBindingImpl;
import com.lanlatix.driver.databinding.PageBookingLocationFragmentBindingImpl;
import com.lanlatix.driver.databinding.PlaceBidFragmentBindingImpl;
import com.lanlatix.driver.databinding.QuoteFilterViewItemBindingImpl;
import com.lanlatix.driver.databinding.QuoteFragmentBindingImpl;
import com.lanlatix.driver.databinding.QuoteSummaryViewItemBindingImpl;
import com.lanlatix.driver.databinding.QuoteViewItemBindingImpl;
import com.lanlatix.driver.databinding.SuspendInactivityFragmentBindingImpl;
import com.lanlatix.driver.databinding.TabBookingFragmentBindingImpl;
import com.lanlatix.driver.databinding.TopIntroLayoutBindingImpl;
import com.lanlatix.driver.databinding.UnreadMessageLayoutBindingImpl;
import com.lanlatix.driver.databinding.ViewCircularCountDownBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no per-instance state. The constants, the id table and both nested tables are static, so
 * every instance gives the same answers. INTERNAL_LAYOUT_ID_LOOKUP is complete before any method
 * of this class can run, because Java finishes the static block before the class is usable. The
 * two nested tables are built later, on first read. The methods only read these tables and never
 * write to them after their static blocks finish.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
     * hold, and getDataBinder treats 0 or less as an unknown layout. A layout given id 0 would
     * therefore look unknown and always get null. Id 1 also sets the base of the block arithmetic:
     * (1 - 1) / 50 = 0, so internalGetViewDataBinding0 handles it.
     */
    private static final int LAYOUT_ACTIVITYBOOKINGDETAILCOLLECTION = 1;
    /**
     * The ids run in steps of one from 1 to 178 with no gaps, so the split by (id - 1) / 50 leaves
     * no id between blocks. Id 2 gives (2 - 1) / 50 = 1 / 50 = 0 under integer division, so it
     * goes to the same helper as id 1.
     */
    private static final int LAYOUT_ACTIVITYBOOKINGDETAILEARNING = 2;
    /**
     * The value is never compared with an R.layout value. It only needs to be positive and unique,
     * and to match in two places: the put in the static block, which stores it, and the case label
     * in internalGetViewDataBinding0, which reads it. Id 3 lands there because 2 / 50 = 0.
     */
    private static final int LAYOUT_ACTIVITYDEPOSIT = 3;
    private static final int LAYOUT_ACTIVITYHOTLINESELECTION = 4;
    /**
     * Id 5 is the value stored for its layout in INTERNAL_LAYOUT_ID_LOOKUP. The same number then
     * picks the helper, with 4 / 50 = 0, and then the case inside that helper, so a single number
     * decides both steps of the dispatch for this layout.
     */
    private static final int LAYOUT_ACTIVITYLONGHAULPODPAPERCOMPLETED = 5;
    private static final int LAYOUT_ACTIVITYLTLBOOKINGMANAGE = 6;
    private static final int LAYOUT_ACTIVITYMESSAGE = 7;
    /**
     * Integer division drops the remainder, so every id from 1 to 50 gives index 0. For id 8 that
     * is 7 / 50 = 0, and internalGetViewDataBinding0 holds its case. If the value changed to 58,
     * the helper would become internalGetViewDataBinding1, and the case would have to move into
     * that helper along with it.
     */
    private static final int LAYOUT_ACTIVITYNEWASSIGNEDBOOKING = 8;
    private static final int LAYOUT_ACTIVITYNEWCHOOSELOCATION = 9;
    private static final int LAYOUT_ACTIVITYNEWREQUESTSETTINGS = 10;
    private static final int LAYOUT_ACTIVITYPREVIEWIMAGES = 11;
    /**
     * Id 12 gives (12 - 1) / 50 = 11 / 50 = 0. The constant is used as a case label, and Java
     * accepts that because it is a static final int with a literal value. A value read at run time
     * could not serve as a label.
     */
    private static final int LAYOUT_ACTIVITYSIGNIN = 12;
    private static final int LAYOUT_ACTIVITYSUBMITPOD = 13;
    private static final int LAYOUT_ACTIVITYVERIFICATION = 14;
    private static final int LAYOUT_ACTIVITYWATCHSET = 15;
    private static final int LAYOUT_ACTIVITYWEBVIEW = 16;
    /**
     * Id 17 begins a run of layouts whose resource names do not start with activity_. The prefix
     * plays no part in dispatch; only the number does. 16 / 50 = 0, so this is still the first
     * helper.
     */
    private static final int LAYOUT_BOOKINGMANAGERFRAGMENT = 17;
    private static final int LAYOUT_CONFIRMBIDCHANGESFRAGMENT = 18;
    private static final int LAYOUT_CONFIRMBIDFRAGMENT = 19;
    private static final int LAYOUT_CUSTOMTOOLTIPMARKER = 20;
    /**
     * Id 21 belongs to a layout whose resource name differs from this constant's name. Only the
     * value matters at run time. The put in the static block and the case in
     * internalGetViewDataBinding0 both use this constant, and the tag check compares against the
     * resource name, so renaming the constant changes nothing as long as both uses are renamed
     * with it.
     */
    private static final int LAYOUT_DELIVEREECUSTOMDIALOGV2 = 21;
    /**
     * Id 22 is the second constant whose name differs from its layout's resource name. As with id
     * 21, only the value is read: 21 / 50 = 0 sends it to the first helper, and its case compares
     * the tag against the resource name, not against this identifier.
     */
    private static final int LAYOUT_DELIVEREECUSTOMSCROLLABLEMESSAGEDIALOGV2 = 22;
    private static final int LAYOUT_DIALOGBALANCESUMMARY = 23;
    private static final int LAYOUT_DIALOGCONTACTV3 = 24;
    private static final int LAYOUT_DIALOGCOUNTDOWNCHATCS = 25;
    private static final int LAYOUT_DIALOGDOCUMENTSIGNATURE = 26;
    private static final int LAYOUT_DIALOGDRIVERFLEETHOTLINE = 27;
    private static final int LAYOUT_DIALOGDRIVERHOTLINE = 28;
    private static final int LAYOUT_DIALOGEXTRAFEES = 29;
    private static final int LAYOUT_DIALOGGPS = 30;
    private static final int LAYOUT_DIALOGNOICONWITHTIMER = 31;
    private static final int LAYOUT_DIALOGSIGN = 32;
    private static final int LAYOUT_DIALOGSOUNDNOTIFICATION = 33;
    /**
     * Id 34 is the first of a long run of fragment layouts, which spans all three of the first
     * helpers. 33 / 50 = 0, so this one still goes to internalGetViewDataBinding0.
     */
    private static final int LAYOUT_FRAGMENTACCOUNTSETTINGS = 34;
    private static final int LAYOUT_FRAGMENTATTACHMENTS = 35;
    private static final int LAYOUT_FRAGMENTBOOKINGLIST = 36;
    private static final int LAYOUT_FRAGMENTBOOKINGMAP = 37;
    private static final int LAYOUT_FRAGMENTBOTTOMBUTTONDIALOG = 38;
    private static final int LAYOUT_FRAGMENTCARGOATTACHMENTANDNOTE = 39;
    private static final int LAYOUT_FRAGMENTCHANGEPASSWORD = 40;
    private static final int LAYOUT_FRAGMENTCHOOSELOCATIONVIAMAP = 41;
    private static final int LAYOUT_FRAGMENTCHOOSELOCATIONVIATEXTSEARCH = 42;
    private static final int LAYOUT_FRAGMENTCUSTOMREIMBURSEMENT = 43;
    private static final int LAYOUT_FRAGMENTDATETIMEPICKER = 44;
    private static final int LAYOUT_FRAGMENTDRIVERONBOARDING = 45;
    private static final int LAYOUT_FRAGMENTDYNAMICDIALOGV2 = 46;
    private static final int LAYOUT_FRAGMENTEDITPHONENUMBER = 47;
    private static final int LAYOUT_FRAGMENTFORGOTPASSWORD = 48;
    /**
     * Id 49 gives 48 / 50 = 0. It is the second-to-last id of the first block, so its case belongs
     * in internalGetViewDataBinding0, next to the case for id 50.
     */
    private static final int LAYOUT_FRAGMENTINDOTOPUP = 49;
    /**
     * Id 50 is the last id of the first block: (50 - 1) / 50 = 49 / 50 = 0. If this layout took id
     * 51 instead, getDataBinder would call internalGetViewDataBinding1, which has no case for it.
     * That helper would then fall through to its return null, and a known layout would come back
     * unbound.
     */
    private static final int LAYOUT_FRAGMENTLOADBOARD = 50;
    /**
     * Id 51 is the first id of the second block: (51 - 1) / 50 = 50 / 50 = 1. Its case must
     * therefore be in internalGetViewDataBinding1, and that helper's switch does begin with it.
     */
    private static final int LAYOUT_FRAGMENTLOADBOARDBOOKINGDETAILPAGE = 51;
    private static final int LAYOUT_FRAGMENTLOADBOARDLIST = 52;
    private static final int LAYOUT_FRAGMENTLOCATIONATTACHMENT = 53;
    private static final int LAYOUT_FRAGMENTLOCATIONLIST = 54;
    private static final int LAYOUT_FRAGMENTLOWBALANCE = 55;
    private static final int LAYOUT_FRAGMENTLTLFILTERDIALOG = 56;
    private static final int LAYOUT_FRAGMENTMAINTAININGHOLD = 57;
    private static final int LAYOUT_FRAGMENTMISSIONCATEGORY = 58;
    private static final int LAYOUT_FRAGMENTNAVIGATIONDRAWER = 59;
    private static final int LAYOUT_FRAGMENTNEWBOOKINGDETAILS = 60;
    private static final int LAYOUT_FRAGMENTNEWBOOKINGREQUESTV3 = 61;
    private static final int LAYOUT_FRAGMENTNEWFEEVIEW = 62;
    private static final int LAYOUT_FRAGMENTNEWREQUESTSETTINGS = 63;
    private static final int LAYOUT_FRAGMENTNEWS = 64;
    private static final int LAYOUT_FRAGMENTNORMALWATCHSETDETAIL = 65;
    private static final int LAYOUT_FRAGMENTOFFLINE = 66;
    private static final int LAYOUT_FRAGMENTPAGEQUOTESUMMARY = 67;
    private static final int LAYOUT_FRAGMENTPREVIEW = 68;
    private static final int LAYOUT_FRAGMENTPROFILE = 69;
    /**
     * Id 70 gives 69 / 50 = 1. Next comes 72, because the constant with value 71 is declared
     * further down. The values still run without a gap; only the order in which they are declared
     * differs.
     */
    private static final int LAYOUT_FRAGMENTQRCODE = 70;
    /**
     * Id 72 follows id 70 in the declarations. The missing 71 is the value of
     * LAYOUT_FRAGMENTREUPLOADSIGNATURE below. Declaration order has no effect on the switch or on
     * the lookup table; 71 / 50 = 1 puts this id in the second helper.
     */
    private static final int LAYOUT_FRAGMENTREIMBURSEFEEVIEW = 72;
    private static final int LAYOUT_FRAGMENTREIMBURSEMENT = 73;
    private static final int LAYOUT_FRAGMENTREIMBURSEMENTTIMEOUTDIALOG = 74;
    private static final int LAYOUT_FRAGMENTREPORTLOCATIONERROR = 75;
    private static final int LAYOUT_FRAGMENTREQUESTLOCATIONANDFULLSCREENPERMISSIONS = 76;
    private static final int LAYOUT_FRAGMENTREQUESTPERMISSION = 77;
    private static final int LAYOUT_FRAGMENTREQUIRESUBMITPOD = 78;
    /**
     * Declared among ids 72 to 79, but its value is 71, which fills the one gap in the sequence.
     * (71 - 1) / 50 = 70 / 50 = 1, so internalGetViewDataBinding1 handles it, and that helper
     * lists its case between the cases for 70 and 72.
     */
    private static final int LAYOUT_FRAGMENTREUPLOADSIGNATURE = 71;
    /**
     * Id 79 follows id 78 in value, even though the constant with value 71 is declared between
     * them. 78 / 50 = 1, so the second helper handles it.
     */
    private static final int LAYOUT_FRAGMENTSECURITYBOND = 79;
    private static final int LAYOUT_FRAGMENTSHIPMENTDETAILS = 80;
    private static final int LAYOUT_FRAGMENTSHOPPING = 81;
    private static final int LAYOUT_FRAGMENTSHOPPINGPRICESUMMARY = 82;
    private static final int LAYOUT_FRAGMENTSUSPENDBANNEDAPP = 83;
    private static final int LAYOUT_FRAGMENTSUSPENDNONPAYMENT = 84;
    private static final int LAYOUT_FRAGMENTSUSPENDNORMAL = 85;
    private static final int LAYOUT_FRAGMENTSUSPENDPOLICECLEARANCE = 86;
    private static final int LAYOUT_FRAGMENTSUSPENDSTICKER = 87;
    private static final int LAYOUT_FRAGMENTSUSPENDTIMER = 88;
    private static final int LAYOUT_FRAGMENTTERMCONDITIONSWEBVIEW = 89;
    private static final int LAYOUT_FRAGMENTTERMSCONFITIONS = 90;
    private static final int LAYOUT_FRAGMENTTHAITOPUP = 91;
    private static final int LAYOUT_FRAGMENTTOPUPSUBMIT = 92;
    private static final int LAYOUT_FRAGMENTTOPUPV2 = 93;
    /**
     * Id 94 gives 93 / 50 = 1. All ids from 51 to 100 share internalGetViewDataBinding1, so the
     * cases in that helper must cover this whole range, or a layout in it would bind to null.
     */
    private static final int LAYOUT_FRAGMENTTRANSACTIONHISTORY = 94;
    private static final int LAYOUT_FRAGMENTWAITINGFOREQUIPMENTID = 95;
    private static final int LAYOUT_FRAGMENTWAITINGFOREQUIPMENTPH = 96;
    private static final int LAYOUT_FRAGMENTWAITINGFOREQUIPMENTTH = 97;
    private static final int LAYOUT_FRAGMENTWALLET = 98;
    private static final int LAYOUT_FRAGMENTWALLETOPTIONBOTTOMSHEETLISTDIALOG = 99;
    /**
     * Id 100 is the last id of the second block: 99 / 50 = 1. The next id, 101, gives 100 / 50 =
     * 2, so the border between the second and third helpers lies between these two constants.
     */
    private static final int LAYOUT_FRAGMENTWATCHSETV2GOHOME = 100;
    /**
     * Id 101 is the first id of the third block: (101 - 1) / 50 = 2. Its case opens the switch in
     * internalGetViewDataBinding2.
     */
    private static final int LAYOUT_FRAGMENTWATCHSETV2NORMAL = 101;
    private static final int LAYOUT_FRAGMENTWATCHSETV2TIMETYPES = 102;
    /**
     * Id 103 begins the layouts whose resource names start with item_. 102 / 50 = 2, and every id
     * from 103 through 138 falls in the same block, so all of their cases sit in the third helper.
     */
    private static final int LAYOUT_ITEMADDATTACHMENT = 103;
    private static final int LAYOUT_ITEMADDPHOTO = 104;
    private static final int LAYOUT_ITEMATTACHMENT = 105;
    private static final int LAYOUT_ITEMCARGOUNITS = 106;
    private static final int LAYOUT_ITEMDRIVERFLEETHOTLINE = 107;
    private static final int LAYOUT_ITEMDRIVERNETPAY = 108;
    private static final int LAYOUT_ITEMDRIVERONBOARDINGSECTIONB = 109;
    private static final int LAYOUT_ITEMDRIVERONBOARDINGSECTIONC = 110;
    private static final int LAYOUT_ITEMEXTRALOCATIONS = 111;
    private static final int LAYOUT_ITEMIMAGECAROUSEL = 112;
    private static final int LAYOUT_ITEMLISTADDRESS = 113;
    private static final int LAYOUT_ITEMLISTHORIZONTALFILTER = 114;
    private static final int LAYOUT_ITEMLISTNEWS = 115;
    private static final int LAYOUT_ITEMLOAD = 116;
    private static final int LAYOUT_ITEMLOADBOARDBOOKINGLIST = 117;
    private static final int LAYOUT_ITEMLOADINGPROGRESS = 118;
    private static final int LAYOUT_ITEMLTLATTACHMENTS = 119;
    private static final int LAYOUT_ITEMLTLITEM = 120;
    private static final int LAYOUT_ITEMLTLLOCATIONFILTER = 121;
    private static final int LAYOUT_ITEMNEWBOOKINGREQUESTCARD = 122;
    private static final int LAYOUT_ITEMPLACEAUTOCOMPLETE = 123;
    private static final int LAYOUT_ITEMPOLICYCHECKBOX = 124;
    /**
     * Id 125 sits in the middle of the third block: 124 / 50 = 2. Its position inside the block
     * has no effect on speed, since a Java switch over constant labels does not test its cases one
     * by one in order.
     */
    private static final int LAYOUT_ITEMPRICESUMMARY = 125;
    private static final int LAYOUT_ITEMREIMBURSEFEEVIEW = 126;
    private static final int LAYOUT_ITEMREIMBURSEMENTDIALOGADDPHOTO = 127;
    private static final int LAYOUT_ITEMREIMBURSEMENTDIALOGPHOTO = 128;
    private static final int LAYOUT_ITEMREIMBURSEMENTINPUTHEADER = 129;
    private static final int LAYOUT_ITEMREIMBURSEMENTINPUTLIST = 130;
    private static final int LAYOUT_ITEMREIMBURSEMENTPHOTO = 131;
    private static final int LAYOUT_ITEMSERVICEICON = 132;
    private static final int LAYOUT_ITEMSHIPMENT = 133;
    private static final int LAYOUT_ITEMSHIPMENTSTACKIMAGE = 134;
    private static final int LAYOUT_ITEMSHOPPING = 135;
    private static final int LAYOUT_ITEMSMARTBOOKINGSERVICEICON = 136;
    private static final int LAYOUT_ITEMTIMEORSERVICE = 137;
    private static final int LAYOUT_ITEMWATCHSET = 138;
    /**
     * Id 139 begins the layouts whose resource names start with layout_. Ids 139 to 150 go to the
     * third helper and ids 151 to 159 to the fourth, so this group is split across two helpers.
     */
    private static final int LAYOUT_LAYOUTBOOKINGALONGROUTESETTING = 139;
    private static final int LAYOUT_LAYOUTBOOKINGDETAILJOBNUMBER = 140;
    private static final int LAYOUT_LAYOUTBOOKINGDETAILSCHARACTERICTICS = 141;
    private static final int LAYOUT_LAYOUTBOOKINGDETAILSCOD = 142;
    private static final int LAYOUT_LAYOUTBOOKINGDETAILSCUSTOMERATTACHMENT = 143;
    private static final int LAYOUT_LAYOUTBOOKINGDETAILSCUSTOMERNOTE = 144;
    private static final int LAYOUT_LAYOUTBOOKINGDETAILSDELIVEREEATTACHMENT = 145;
    private static final int LAYOUT_LAYOUTBOOKINGDETAILSDRIVERNOTE = 146;
    private static final int LAYOUT_LAYOUTBOOKINGDETAILSDRIVERPHOTOS = 147;
    private static final int LAYOUT_LAYOUTBOOKINGDETAILSDRIVERPHOTOSOFDOCUMENTS = 148;
    private static final int LAYOUT_LAYOUTBOOKINGDETAILSGOODSTODELIVER = 149;
    /**
     * Id 150 is the last id of the third block: 149 / 50 = 2. Id 151 gives 150 / 50 = 3, so the
     * layout after this one belongs to internalGetViewDataBinding3.
     */
    private static final int LAYOUT_LAYOUTBOOKINGDETAILSINSTRUCTIONSATTACHMENT = 150;
    /**
     * Id 151 opens the fourth block: (151 - 1) / 50 = 3. Its case is the first one in
     * internalGetViewDataBinding3.
     */
    private static final int LAYOUT_LAYOUTBOOKINGDETAILSPOD = 151;
    private static final int LAYOUT_LAYOUTBOOKINGDETAILSUNITS = 152;
    private static final int LAYOUT_LAYOUTDESTINATIONWATCHSET = 153;
    private static final int LAYOUT_LAYOUTLOADBOARDLOCATIONDATAVIEW = 154;
    private static final int LAYOUT_LAYOUTLOCATIONWATCHSET = 155;
    private static final int LAYOUT_LAYOUTSWITCHWITHTOOLTIPS = 156;
    private static final int LAYOUT_LAYOUTWATCHSETGOHOMEITEM = 157;
    private static final int LAYOUT_LAYOUTWATCHSETHEADER = 158;
    private static final int LAYOUT_LAYOUTWATCHSETTIMEORSERVICES = 159;
    /**
     * Id 160 gives 159 / 50 = 3. Every id from 151 to 178 shares the fourth helper, which is the
     * only helper whose block is not full.
     */
    private static final int LAYOUT_LOADBOARDEMPTYBOOKING = 160;
    private static final int LAYOUT_LTLBOOKINGDETAILSFRAGMENT = 161;
    private static final int LAYOUT_NUMBEROFNOTICE = 162;
    private static final int LAYOUT_NUMBEROFUNREADMESSAGE = 163;
    private static final int LAYOUT_PAGEBOOKINGLOCATIONFRAGMENT = 164;
    private static final int LAYOUT_PLACEBIDFRAGMENT = 165;
    private static final int LAYOUT_QUOTEFILTERVIEWITEM = 166;
    private static final int LAYOUT_QUOTEFRAGMENT = 167;
    private static final int LAYOUT_QUOTESUMMARYVIEWITEM = 168;
    private static final int LAYOUT_QUOTEVIEWITEM = 169;
    /**
     * Id 170 gives 169 / 50 = 3. Like every other constant, it must not share its value with any
     * other constant, or the switch in internalGetViewDataBinding3 would have two equal labels.
     */
    private static final int LAYOUT_SUSPENDINACTIVITYFRAGMENT = 170;
    private static final int LAYOUT_TABBOOKINGFRAGMENT = 171;
    private static final int LAYOUT_TOPINTROLAYOUT = 172;
    private static final int LAYOUT_UNREADMESSAGELAYOUT = 173;
    /**
     * Id 174 is the last of the ids that follow the alphabetical order of the layout names. The
     * four constants after it continue the count from 175 and do not follow name order.
     */
    private static final int LAYOUT_VIEWCIRCULARCOUNTDOWN = 174;
    /**
     * 175 to 178 are the four layouts whose binding classes the code uses and that were added
     * after the others, so they follow the last id instead of their name order. 178 is the highest
     * id and the number of layouts. It matches the capacity given to INTERNAL_LAYOUT_ID_LOOKUP and
     * InnerLayoutIdLookup, and it is the last case of internalGetViewDataBinding3. Ids must stay
     * unique, since each one is a switch case label and two equal constants would not compile.
     */
    private static final int LAYOUT_FRAGMENTBOOKINGREQUESTSV2 = 175;
    /**
     * Id 176 gives 175 / 50 = 3. Its put is among the last four lines of the static block, and its
     * case is among the last four of internalGetViewDataBinding3.
     */
    private static final int LAYOUT_FRAGMENTREPORTDELIVERYDECLINED = 176;
    /**
     * Id 177 gives 176 / 50 = 3. Its layout name is close to the one for id 77, but the two are
     * separate layouts with separate ids, separate cases and separate tag strings.
     */
    private static final int LAYOUT_FRAGMENTREQUESTLOCATIONPERMISSION = 177;
    /**
     * A new constant with value 179 would still be accepted by INTERNAL_LAYOUT_ID_LOOKUP, because
     * a SparseIntArray grows past its initial capacity. getDataBinder would send it to
     * internalGetViewDataBinding3, since 178 / 50 = 3, so that helper would also need a case for
     * it, or the result would be null.
     */
    private static final int LAYOUT_FRAGMENTSUSPENDSTRIKE = 178;

    /**
     * Sized to the 178 entries put below, so filling it never grows the backing arrays.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(178);

    static {
        // The keys are R.layout values and the values are the local ids declared above.
        // SparseIntArray keeps its keys sorted and places each put by binary search, so the order
        // of these calls has no effect on later lookups. A second put with the same key would
        // replace the earlier value, so each layout is listed once. Java runs this block once,
        // during class initialisation, before any thread can call getDataBinder.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_booking_detail_collection, LAYOUT_ACTIVITYBOOKINGDETAILCOLLECTION);
        // Each put links one layout to one local id. The same layout also needs a tag string in
        // InnerLayoutIdLookup and a case in the helper that its id selects, here
        // internalGetViewDataBinding0, since (2 - 1) / 50 = 0.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_booking_detail_earning, LAYOUT_ACTIVITYBOOKINGDETAILEARNING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_deposit, LAYOUT_ACTIVITYDEPOSIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_hotline_selection, LAYOUT_ACTIVITYHOTLINESELECTION);
        // The stored value, 5, is what getDataBinder receives from get. A lookup for this layout's
        // resource id returns 5, which is greater than 0, so the tag is checked and the first
        // helper is called.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_longhaul_pod_paper_completed, LAYOUT_ACTIVITYLONGHAULPODPAPERCOMPLETED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_ltl_booking_manage, LAYOUT_ACTIVITYLTLBOOKINGMANAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_message, LAYOUT_ACTIVITYMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_new_assigned_booking, LAYOUT_ACTIVITYNEWASSIGNEDBOOKING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_new_choose_location, LAYOUT_ACTIVITYNEWCHOOSELOCATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_new_request_settings, LAYOUT_ACTIVITYNEWREQUESTSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_preview_images, LAYOUT_ACTIVITYPREVIEWIMAGES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_sign_in, LAYOUT_ACTIVITYSIGNIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_submit_pod, LAYOUT_ACTIVITYSUBMITPOD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_verification, LAYOUT_ACTIVITYVERIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_watch_set, LAYOUT_ACTIVITYWATCHSET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
        // The layouts from here on have resource names without the activity_ prefix. The table
        // makes no use of names: it holds only the int resource id and the int local id, here 17.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.booking_manager_fragment, LAYOUT_BOOKINGMANAGERFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.confirm_bid_changes_fragment, LAYOUT_CONFIRMBIDCHANGESFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.confirm_bid_fragment, LAYOUT_CONFIRMBIDFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.custom_tooltip_marker, LAYOUT_CUSTOMTOOLTIPMARKER);
        // The constant's name and the layout's resource name differ. What counts is the pairing of
        // this resource id with local id 21, and the case for 21 checks the tag against the
        // resource name, not against the constant name.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.lanlatix_custom_dialog_v2, LAYOUT_DELIVEREECUSTOMDIALOGV2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.lanlatix_custom_scrollable_message_dialog_v2, LAYOUT_DELIVEREECUSTOMSCROLLABLEMESSAGEDIALOGV2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.dialog_balance_summary, LAYOUT_DIALOGBALANCESUMMARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.dialog_contact_v3, LAYOUT_DIALOGCONTACTV3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.dialog_count_down_chat_cs, LAYOUT_DIALOGCOUNTDOWNCHATCS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.dialog_document_signature, LAYOUT_DIALOGDOCUMENTSIGNATURE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.dialog_driver_fleet_hotline, LAYOUT_DIALOGDRIVERFLEETHOTLINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.dialog_driver_hotline, LAYOUT_DIALOGDRIVERHOTLINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.dialog_extra_fees, LAYOUT_DIALOGEXTRAFEES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.dialog_gps, LAYOUT_DIALOGGPS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.dialog_no_icon_with_timer, LAYOUT_DIALOGNOICONWITHTIMER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.dialog_sign, LAYOUT_DIALOGSIGN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.dialog_sound_notification, LAYOUT_DIALOGSOUNDNOTIFICATION);
        // Layout lookups for this block of fragment layouts all land in the first or second
        // helper. This put stores 34, and 33 / 50 = 0 keeps it in the first.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_account_settings, LAYOUT_FRAGMENTACCOUNTSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_attachments, LAYOUT_FRAGMENTATTACHMENTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_booking_list, LAYOUT_FRAGMENTBOOKINGLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_booking_map, LAYOUT_FRAGMENTBOOKINGMAP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_bottom_button_dialog, LAYOUT_FRAGMENTBOTTOMBUTTONDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_cargo_attachment_and_note, LAYOUT_FRAGMENTCARGOATTACHMENTANDNOTE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_change_password, LAYOUT_FRAGMENTCHANGEPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_choose_location_via_map, LAYOUT_FRAGMENTCHOOSELOCATIONVIAMAP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_choose_location_via_text_search, LAYOUT_FRAGMENTCHOOSELOCATIONVIATEXTSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_custom_reimbursement, LAYOUT_FRAGMENTCUSTOMREIMBURSEMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_date_time_picker, LAYOUT_FRAGMENTDATETIMEPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_driver_onboarding, LAYOUT_FRAGMENTDRIVERONBOARDING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_dynamic_dialog_v2, LAYOUT_FRAGMENTDYNAMICDIALOGV2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_edit_phone_number, LAYOUT_FRAGMENTEDITPHONENUMBER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_forgot_password, LAYOUT_FRAGMENTFORGOTPASSWORD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_indo_top_up, LAYOUT_FRAGMENTINDOTOPUP);
        // Stores id 50, the last id for internalGetViewDataBinding0. The put on the next line
        // stores 51, which goes to the second helper, even though the two resource names are
        // nearly the same.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_load_board, LAYOUT_FRAGMENTLOADBOARD);
        // Stores id 51. A lookup for this layout gives 51, then 50 / 50 = 1, so getDataBinder
        // calls internalGetViewDataBinding1.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_load_board_booking_detail_page, LAYOUT_FRAGMENTLOADBOARDBOOKINGDETAILPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_load_board_list, LAYOUT_FRAGMENTLOADBOARDLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_location_attachment, LAYOUT_FRAGMENTLOCATIONATTACHMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_location_list, LAYOUT_FRAGMENTLOCATIONLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_low_balance, LAYOUT_FRAGMENTLOWBALANCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_ltl_filter_dialog, LAYOUT_FRAGMENTLTLFILTERDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_maintaining_hold, LAYOUT_FRAGMENTMAINTAININGHOLD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_mission_category, LAYOUT_FRAGMENTMISSIONCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_navigation_drawer, LAYOUT_FRAGMENTNAVIGATIONDRAWER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_new_booking_details, LAYOUT_FRAGMENTNEWBOOKINGDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_new_booking_request_v3, LAYOUT_FRAGMENTNEWBOOKINGREQUESTV3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_new_fee_view, LAYOUT_FRAGMENTNEWFEEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_new_request_settings, LAYOUT_FRAGMENTNEWREQUESTSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_news, LAYOUT_FRAGMENTNEWS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_normal_watch_set_detail, LAYOUT_FRAGMENTNORMALWATCHSETDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_offline, LAYOUT_FRAGMENTOFFLINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_page_quote_summary, LAYOUT_FRAGMENTPAGEQUOTESUMMARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_preview, LAYOUT_FRAGMENTPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_qr_code, LAYOUT_FRAGMENTQRCODE);
        // Here the puts follow the layout names in alphabetical order, and the stored ids happen
        // to run 70, 71, 72 in a row. The constant holding 71 is declared further up among 72 to
        // 79, which makes no difference, since only its value is read.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_re_upload_signature, LAYOUT_FRAGMENTREUPLOADSIGNATURE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_reimburse_fee_view, LAYOUT_FRAGMENTREIMBURSEFEEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_reimbursement, LAYOUT_FRAGMENTREIMBURSEMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_reimbursement_timeout_dialog, LAYOUT_FRAGMENTREIMBURSEMENTTIMEOUTDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_report_location_error, LAYOUT_FRAGMENTREPORTLOCATIONERROR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_request_location_and_fullscreen_permissions, LAYOUT_FRAGMENTREQUESTLOCATIONANDFULLSCREENPERMISSIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_request_permission, LAYOUT_FRAGMENTREQUESTPERMISSION);
        // Stores 78 for this layout. On the next line comes 79. In the constant declarations
        // above, the constant with value 71 sits between those two ids.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_require_submit_pod, LAYOUT_FRAGMENTREQUIRESUBMITPOD);
        // Stores 79, which gives 78 / 50 = 1, so this layout is bound by the second helper.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_security_bond, LAYOUT_FRAGMENTSECURITYBOND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_shipment_details, LAYOUT_FRAGMENTSHIPMENTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_shopping, LAYOUT_FRAGMENTSHOPPING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_shopping_price_summary, LAYOUT_FRAGMENTSHOPPINGPRICESUMMARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_suspend_banned_app, LAYOUT_FRAGMENTSUSPENDBANNEDAPP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_suspend_non_payment, LAYOUT_FRAGMENTSUSPENDNONPAYMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_suspend_normal, LAYOUT_FRAGMENTSUSPENDNORMAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_suspend_police_clearance, LAYOUT_FRAGMENTSUSPENDPOLICECLEARANCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_suspend_sticker, LAYOUT_FRAGMENTSUSPENDSTICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_suspend_timer, LAYOUT_FRAGMENTSUSPENDTIMER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_term_conditions_webview, LAYOUT_FRAGMENTTERMCONDITIONSWEBVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_terms_confitions, LAYOUT_FRAGMENTTERMSCONFITIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_thai_top_up, LAYOUT_FRAGMENTTHAITOPUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_top_up_submit, LAYOUT_FRAGMENTTOPUPSUBMIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_top_up_v2, LAYOUT_FRAGMENTTOPUPV2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_transaction_history, LAYOUT_FRAGMENTTRANSACTIONHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_waiting_for_equipment_id, LAYOUT_FRAGMENTWAITINGFOREQUIPMENTID);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_waiting_for_equipment_ph, LAYOUT_FRAGMENTWAITINGFOREQUIPMENTPH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_waiting_for_equipment_th, LAYOUT_FRAGMENTWAITINGFOREQUIPMENTTH);
        // Stores 98. Ids 98, 99 and 100 are the last three of the second block, so their cases all
        // sit at the end of internalGetViewDataBinding1.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_wallet, LAYOUT_FRAGMENTWALLET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_wallet_option_bottom_sheet_list_dialog, LAYOUT_FRAGMENTWALLETOPTIONBOTTOMSHEETLISTDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_watch_set_v2_go_home, LAYOUT_FRAGMENTWATCHSETV2GOHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_watch_set_v2_normal, LAYOUT_FRAGMENTWATCHSETV2NORMAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_watch_set_v2_time_types, LAYOUT_FRAGMENTWATCHSETV2TIMETYPES);
        // Stores 103, the first of the item_ layouts. 102 / 50 = 2, so binding goes through
        // internalGetViewDataBinding2.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_add_attachment, LAYOUT_ITEMADDATTACHMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_add_photo, LAYOUT_ITEMADDPHOTO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_attachment, LAYOUT_ITEMATTACHMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_cargo_units, LAYOUT_ITEMCARGOUNITS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_driver_fleet_hotline, LAYOUT_ITEMDRIVERFLEETHOTLINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_driver_net_pay, LAYOUT_ITEMDRIVERNETPAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_driver_onboarding_section_b, LAYOUT_ITEMDRIVERONBOARDINGSECTIONB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_driver_onboarding_section_c, LAYOUT_ITEMDRIVERONBOARDINGSECTIONC);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_extra_locations, LAYOUT_ITEMEXTRALOCATIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_image_carousel, LAYOUT_ITEMIMAGECAROUSEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_list_address, LAYOUT_ITEMLISTADDRESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_list_horizontal_filter, LAYOUT_ITEMLISTHORIZONTALFILTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_list_news, LAYOUT_ITEMLISTNEWS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_load, LAYOUT_ITEMLOAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_load_board_booking_list, LAYOUT_ITEMLOADBOARDBOOKINGLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_loading_progress, LAYOUT_ITEMLOADINGPROGRESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_ltl_attachments, LAYOUT_ITEMLTLATTACHMENTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_ltl_item, LAYOUT_ITEMLTLITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_ltl_location_filter, LAYOUT_ITEMLTLLOCATIONFILTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_new_booking_request_card, LAYOUT_ITEMNEWBOOKINGREQUESTCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_place_auto_complete, LAYOUT_ITEMPLACEAUTOCOMPLETE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_policy_checkbox, LAYOUT_ITEMPOLICYCHECKBOX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_price_summary, LAYOUT_ITEMPRICESUMMARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_reimburse_fee_view, LAYOUT_ITEMREIMBURSEFEEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_reimbursement_dialog_add_photo, LAYOUT_ITEMREIMBURSEMENTDIALOGADDPHOTO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_reimbursement_dialog_photo, LAYOUT_ITEMREIMBURSEMENTDIALOGPHOTO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_reimbursement_input_header, LAYOUT_ITEMREIMBURSEMENTINPUTHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_reimbursement_input_list, LAYOUT_ITEMREIMBURSEMENTINPUTLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_reimbursement_photo, LAYOUT_ITEMREIMBURSEMENTPHOTO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_service_icon, LAYOUT_ITEMSERVICEICON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_shipment, LAYOUT_ITEMSHIPMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_shipment_stack_image, LAYOUT_ITEMSHIPMENTSTACKIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_shopping, LAYOUT_ITEMSHOPPING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_smart_booking_service_icon, LAYOUT_ITEMSMARTBOOKINGSERVICEICON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_time_or_service, LAYOUT_ITEMTIMEORSERVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.item_watch_set, LAYOUT_ITEMWATCHSET);
        // Stores 139 for the first layout_ resource. Ids from 139 to 150 reach the third helper,
        // and the rest of this group reaches the fourth.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_along_route_setting, LAYOUT_LAYOUTBOOKINGALONGROUTESETTING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_detail_job_number, LAYOUT_LAYOUTBOOKINGDETAILJOBNUMBER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_details_characterictics, LAYOUT_LAYOUTBOOKINGDETAILSCHARACTERICTICS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_details_cod, LAYOUT_LAYOUTBOOKINGDETAILSCOD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_details_customer_attachment, LAYOUT_LAYOUTBOOKINGDETAILSCUSTOMERATTACHMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_details_customer_note, LAYOUT_LAYOUTBOOKINGDETAILSCUSTOMERNOTE);
        // Stores 145. The constant's name and the layout's resource name differ here too. Only the
        // pairing with this resource id counts, and the tag check in the third helper uses the
        // resource name.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_details_lanlatix_attachment, LAYOUT_LAYOUTBOOKINGDETAILSDELIVEREEATTACHMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_details_driver_note, LAYOUT_LAYOUTBOOKINGDETAILSDRIVERNOTE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_details_driver_photos, LAYOUT_LAYOUTBOOKINGDETAILSDRIVERPHOTOS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_details_driver_photos_of_documents, LAYOUT_LAYOUTBOOKINGDETAILSDRIVERPHOTOSOFDOCUMENTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_details_goods_to_deliver, LAYOUT_LAYOUTBOOKINGDETAILSGOODSTODELIVER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_details_instructions_attachment, LAYOUT_LAYOUTBOOKINGDETAILSINSTRUCTIONSATTACHMENT);
        // Stores 151, the first id for internalGetViewDataBinding3, since 150 / 50 = 3.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_details_pod, LAYOUT_LAYOUTBOOKINGDETAILSPOD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_booking_details_units, LAYOUT_LAYOUTBOOKINGDETAILSUNITS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_destination_watch_set, LAYOUT_LAYOUTDESTINATIONWATCHSET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_load_board_location_data_view, LAYOUT_LAYOUTLOADBOARDLOCATIONDATAVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_location_watch_set, LAYOUT_LAYOUTLOCATIONWATCHSET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_switch_with_tooltips, LAYOUT_LAYOUTSWITCHWITHTOOLTIPS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_watch_set_go_home_item, LAYOUT_LAYOUTWATCHSETGOHOMEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_watch_set_header, LAYOUT_LAYOUTWATCHSETHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.layout_watch_set_time_or_services, LAYOUT_LAYOUTWATCHSETTIMEORSERVICES);
        // Stores 160. The remaining layouts in this block, from here to 174, do not share a common
        // name prefix; they are still listed in alphabetical order of their resource names.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.load_board_empty_booking, LAYOUT_LOADBOARDEMPTYBOOKING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.ltl_booking_details_fragment, LAYOUT_LTLBOOKINGDETAILSFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.number_of_notice, LAYOUT_NUMBEROFNOTICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.number_of_unread_message, LAYOUT_NUMBEROFUNREADMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.page_booking_location_fragment, LAYOUT_PAGEBOOKINGLOCATIONFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.place_bid_fragment, LAYOUT_PLACEBIDFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.quote_filter_view_item, LAYOUT_QUOTEFILTERVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.quote_fragment, LAYOUT_QUOTEFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.quote_summary_view_item, LAYOUT_QUOTESUMMARYVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.quote_view_item, LAYOUT_QUOTEVIEWITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.suspend_inactivity_fragment, LAYOUT_SUSPENDINACTIVITYFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.tab_booking_fragment, LAYOUT_TABBOOKINGFRAGMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.top_intro_layout, LAYOUT_TOPINTROLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.unread_message_layout, LAYOUT_UNREADMESSAGELAYOUT);
        // Stores 174, the last id in the alphabetical run. The four puts below continue the count
        // from 175.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.view_circular_count_down, LAYOUT_VIEWCIRCULARCOUNTDOWN);
        // The four puts from here on are not in name order with the rest. A SparseIntArray sorts
        // its entries by key, so where a put sits in this block has no effect. Id 175 gives (175 -
        // 1) / 50 = 174 / 50 = 3, which is the fourth helper.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_booking_requests_v2, LAYOUT_FRAGMENTBOOKINGREQUESTSV2);
        // Stores 176, which gives 175 / 50 = 3, the fourth helper like the other late additions.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_report_delivery_declined, LAYOUT_FRAGMENTREPORTDELIVERYDECLINED);
        // Stores 177. Its resource id is a different key from the one stored with 77 above, so the
        // two puts do not overwrite each other.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_request_location_permission, LAYOUT_FRAGMENTREQUESTLOCATIONPERMISSION);
        // With this put the table holds 178 entries, exactly its initial capacity, and the highest
        // stored value is 178, which sets the highest method index at 177 / 50 = 3.
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.lanlatix.driver.R.layout.fragment_suspend_strike, LAYOUT_FRAGMENTSUSPENDSTRIKE);
    }

    /**
     * Called with the root view of an inflated layout and that layout's resource id. For a
     * resource id that INTERNAL_LAYOUT_ID_LOOKUP does not hold, it returns null, which tells the
     * caller this mapper has no binding for that layout. For a known id it returns a new binding
     * or throws; it never returns null, because every local id from 1 to 178 has a case in the
     * helper its block selects, and every case either returns or throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a key it does not hold. An unknown layout id therefore
        // yields 0 here. For example, a layout that is not among the 178 puts above gives 0, and
        // the method goes straight to return null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // All stored values run from 1 to 178, so this greater-than-zero test separates hits from
        // misses exactly. A hit also bounds the method index below to the range 0 to 3.
        if(localizedLayoutId > 0) {
            // The tag is read once and passed down, so the helper compares the same object this
            // line read. It must equal the string that the layout's case expects; for id 3 that is
            // layout/activity_deposit_0.
            final Object tag = view.getTag();
            // A missing tag fails here for every known layout, before any helper is picked, with a
            // RuntimeException rather than the IllegalArgumentException the helpers throw for a
            // wrong tag. Unknown layouts never reach this check, so a view without a tag and with
            // an unknown layout id returns null without error.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // each helper covers a block of 50 ids; the first id is 1
            int methodIndex = (localizedLayoutId - 1) / 50;
            // Worked numbers: id 1 gives (1 - 1) / 50 = 0, id 50 gives 49 / 50 = 0, id 51 gives 50
            // / 50 = 1, id 71 gives 70 / 50 = 1, and id 178 gives 177 / 50 = 3. So helper 0 holds
            // 1 to 50, helper 1 holds 51 to 100, helper 2 holds 101 to 150 and helper 3 holds 151
            // to 178. An id of 201 or more would give index 4, which has no case here and would
            // fall through to return null.
            switch(methodIndex) {
                case 0: {
                    // Ids 1 to 50. For example, id 21 gives (21 - 1) / 50 = 0 and comes here.
                    return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
                }
                case 1: {
                    // Ids 51 to 100. For example, id 75 gives 74 / 50 = 1, and id 71 gives 70 / 50
                    // = 1.
                    return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
                }
                case 2: {
                    // Ids 101 to 150. For example, id 126 gives 125 / 50 = 2.
                    return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
                }
                case 3: {
                    // Ids 151 to 178. This is the shortest block, with 28 of its 50 possible ids
                    // in use. For example, id 176 gives 175 / 50 = 3.
                    return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
                }
            }
        }
        // Reached when the lookup misses. A hit always matches one of the four cases above: stored
        // ids run from 1 to 178, so the index runs from 0 to 3, and each helper ends every case
        // with a return or a throw.
        return null;
    }

    /**
     * Builds the binding for local ids 1 to 50. Every id in that range has a case here, and each
     * case either returns a new binding or throws. The trailing return null therefore runs only
     * for an id outside 1 to 50, and getDataBinder never passes one.
     */
    private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
            int localizedLayoutId, Object tag) {
    // The switch runs on the dense local id, not the resource id, so its labels cover a contiguous
    // range with no gaps, 1 to 50 in this helper.
    switch(localizedLayoutId) {
                // Id 1. The tag test puts the string literal first, so a null or non-String tag
                // simply compares false. An Integer tag, for example, skips the constructor and
                // reaches the IllegalArgumentException, without a cast error.
                case  LAYOUT_ACTIVITYBOOKINGDETAILCOLLECTION: {
                    if ("layout/activity_booking_detail_collection_0".equals(tag)) {
                        return new ActivityBookingDetailCollectionBindingImpl(component, view);
                    }
                    // The message names the layout and appends the tag through string
                    // concatenation, which calls the tag's toString. The throw ends this case, so
                    // control never falls through to the next case's tag check.
                    throw new IllegalArgumentException("The tag for activity_booking_detail_collection is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYBOOKINGDETAILEARNING: {
                    if ("layout/activity_booking_detail_earning_0".equals(tag)) {
                        return new ActivityBookingDetailEarningBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_booking_detail_earning is invalid. Received: " + tag);
                }
                // Id 3. The local id alone picks this case. The tag only confirms it, and it must
                // match exactly: equals is case-sensitive, so a tag that differs in case or has a
                // different number after the last underscore is rejected.
                case  LAYOUT_ACTIVITYDEPOSIT: {
                    if ("layout/activity_deposit_0".equals(tag)) {
                        return new ActivityDepositBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_deposit is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYHOTLINESELECTION: {
                    if ("layout/activity_hotline_selection_0".equals(tag)) {
                        return new ActivityHotlineSelectionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_hotline_selection is invalid. Received: " + tag);
                }
                // Id 5. The string compared here is also a key in InnerLayoutIdLookup, so
                // getLayoutId on the same tag returns this layout's resource id, the same value
                // that led getDataBinder to this case.
                case  LAYOUT_ACTIVITYLONGHAULPODPAPERCOMPLETED: {
                    if ("layout/activity_longhaul_pod_paper_completed_0".equals(tag)) {
                        return new ActivityLonghaulPodPaperCompletedBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_longhaul_pod_paper_completed is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLTLBOOKINGMANAGE: {
                    if ("layout/activity_ltl_booking_manage_0".equals(tag)) {
                        return new ActivityLtlBookingManageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_ltl_booking_manage is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMESSAGE: {
                    if ("layout/activity_message_0".equals(tag)) {
                        return new ActivityMessageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
                }
                // Id 8. A tag that belongs to another known layout does not redirect the call. The
                // layout id has already picked this case, so a mismatched tag throws here instead
                // of building some other binding.
                case  LAYOUT_ACTIVITYNEWASSIGNEDBOOKING: {
                    if ("layout/activity_new_assigned_booking_0".equals(tag)) {
                        return new ActivityNewAssignedBookingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_assigned_booking is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNEWCHOOSELOCATION: {
                    if ("layout/activity_new_choose_location_0".equals(tag)) {
                        return new ActivityNewChooseLocationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_choose_location is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYNEWREQUESTSETTINGS: {
                    if ("layout/activity_new_request_settings_0".equals(tag)) {
                        return new ActivityNewRequestSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_new_request_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPREVIEWIMAGES: {
                    if ("layout/activity_preview_images_0".equals(tag)) {
                        return new ActivityPreviewImagesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_preview_images is invalid. Received: " + tag);
                }
                // Id 12. The binding is built from the same root view whose tag was just checked,
                // together with the component passed in from getDataBinder. Nothing is cached, so
                // every successful call returns a new binding object.
                case  LAYOUT_ACTIVITYSIGNIN: {
                    if ("layout/activity_sign_in_0".equals(tag)) {
                        return new ActivitySignInBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sign_in is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSUBMITPOD: {
                    if ("layout/activity_submit_pod_0".equals(tag)) {
                        return new ActivitySubmitPodBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_submit_pod is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYVERIFICATION: {
                    if ("layout/activity_verification_0".equals(tag)) {
                        return new ActivityVerificationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_verification is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYWATCHSET: {
                    if ("layout/activity_watch_set_0".equals(tag)) {
                        return new ActivityWatchSetBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_watch_set is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYWEBVIEW: {
                    if ("layout/activity_webview_0".equals(tag)) {
                        return new ActivityWebviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
                }
                // Id 17. It follows the same pattern as every other case: one exact tag check,
                // then either a new binding built from the component and the root view, or an
                // exception.
                case  LAYOUT_BOOKINGMANAGERFRAGMENT: {
                    if ("layout/booking_manager_fragment_0".equals(tag)) {
                        return new BookingManagerFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for booking_manager_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CONFIRMBIDCHANGESFRAGMENT: {
                    if ("layout/confirm_bid_changes_fragment_0".equals(tag)) {
                        return new ConfirmBidChangesFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for confirm_bid_changes_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CONFIRMBIDFRAGMENT: {
                    if ("layout/confirm_bid_fragment_0".equals(tag)) {
                        return new ConfirmBidFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for confirm_bid_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_CUSTOMTOOLTIPMARKER: {
                    if ("layout/custom_tooltip_marker_0".equals(tag)) {
                        return new CustomTooltipMarkerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for custom_tooltip_marker is invalid. Received: " + tag);
                }
                // Id 21. The tag compared here is built from the layout's resource name, not from
                // the constant's name, so renaming the constant would not change which tags this
                // case accepts.
                case  LAYOUT_DELIVEREECUSTOMDIALOGV2: {
                    if ("layout/lanlatix_custom_dialog_v2_0".equals(tag)) {
                        return new LanlatixCustomDialogV2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for lanlatix_custom_dialog_v2 is invalid. Received: " + tag);
                }
                // Id 22, the second case whose label and tag come from different names. The tag
                // string must still match the key for this layout in InnerLayoutIdLookup, or
                // getLayoutId would not resolve it back.
                case  LAYOUT_DELIVEREECUSTOMSCROLLABLEMESSAGEDIALOGV2: {
                    if ("layout/lanlatix_custom_scrollable_message_dialog_v2_0".equals(tag)) {
                        return new LanlatixCustomScrollableMessageDialogV2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for lanlatix_custom_scrollable_message_dialog_v2 is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGBALANCESUMMARY: {
                    if ("layout/dialog_balance_summary_0".equals(tag)) {
                        return new DialogBalanceSummaryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_balance_summary is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGCONTACTV3: {
                    if ("layout/dialog_contact_v3_0".equals(tag)) {
                        return new DialogContactV3BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_contact_v3 is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGCOUNTDOWNCHATCS: {
                    if ("layout/dialog_count_down_chat_cs_0".equals(tag)) {
                        return new DialogCountDownChatCsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_count_down_chat_cs is invalid. Received: " + tag);
                }
                // Id 26. When the check fails, the exception message includes the tag that
                // arrived, which shows the caller which root view was tagged for some other
                // layout.
                case  LAYOUT_DIALOGDOCUMENTSIGNATURE: {
                    if ("layout/dialog_document_signature_0".equals(tag)) {
                        return new DialogDocumentSignatureBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_document_signature is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGDRIVERFLEETHOTLINE: {
                    if ("layout/dialog_driver_fleet_hotline_0".equals(tag)) {
                        return new DialogDriverFleetHotlineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_driver_fleet_hotline is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGDRIVERHOTLINE: {
                    if ("layout/dialog_driver_hotline_0".equals(tag)) {
                        return new DialogDriverHotlineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_driver_hotline is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGEXTRAFEES: {
                    if ("layout/dialog_extra_fees_0".equals(tag)) {
                        return new DialogExtraFeesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_extra_fees is invalid. Received: " + tag);
                }
                // Id 30. Even a short tag string must match in full. A tag that only starts with
                // the expected text, or has extra text after it, fails equals and throws.
                case  LAYOUT_DIALOGGPS: {
                    if ("layout/dialog_gps_0".equals(tag)) {
                        return new DialogGpsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_gps is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGNOICONWITHTIMER: {
                    if ("layout/dialog_no_icon_with_timer_0".equals(tag)) {
                        return new DialogNoIconWithTimerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_no_icon_with_timer is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGSIGN: {
                    if ("layout/dialog_sign_0".equals(tag)) {
                        return new DialogSignBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_sign is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGSOUNDNOTIFICATION: {
                    if ("layout/dialog_sound_notification_0".equals(tag)) {
                        return new DialogSoundNotificationBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_sound_notification is invalid. Received: " + tag);
                }
                // Id 34, the first fragment layout in this helper. The cases in this helper follow
                // the order of the ids, 1 to 50, but a Java switch does not depend on the order of
                // its cases.
                case  LAYOUT_FRAGMENTACCOUNTSETTINGS: {
                    if ("layout/fragment_account_settings_0".equals(tag)) {
                        return new FragmentAccountSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_account_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTATTACHMENTS: {
                    if ("layout/fragment_attachments_0".equals(tag)) {
                        return new FragmentAttachmentsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_attachments is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBOOKINGLIST: {
                    if ("layout/fragment_booking_list_0".equals(tag)) {
                        return new FragmentBookingListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_booking_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBOOKINGMAP: {
                    if ("layout/fragment_booking_map_0".equals(tag)) {
                        return new FragmentBookingMapBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_booking_map is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBOTTOMBUTTONDIALOG: {
                    if ("layout/fragment_bottom_button_dialog_0".equals(tag)) {
                        return new FragmentBottomButtonDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bottom_button_dialog is invalid. Received: " + tag);
                }
                // Id 39. The cases in this helper share no state, so adding or removing one case
                // does not affect the others, provided every id from 1 to 50 keeps its own case.
                case  LAYOUT_FRAGMENTCARGOATTACHMENTANDNOTE: {
                    if ("layout/fragment_cargo_attachment_and_note_0".equals(tag)) {
                        return new FragmentCargoAttachmentAndNoteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cargo_attachment_and_note is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCHANGEPASSWORD: {
                    if ("layout/fragment_change_password_0".equals(tag)) {
                        return new FragmentChangePasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCHOOSELOCATIONVIAMAP: {
                    if ("layout/fragment_choose_location_via_map_0".equals(tag)) {
                        return new FragmentChooseLocationViaMapBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_choose_location_via_map is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCHOOSELOCATIONVIATEXTSEARCH: {
                    if ("layout/fragment_choose_location_via_text_search_0".equals(tag)) {
                        return new FragmentChooseLocationViaTextSearchBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_choose_location_via_text_search is invalid. Received: " + tag);
                }
                // Id 43. A known layout whose root view carries the wrong tag always ends in this
                // throw, never in the null at the end of the method, because the throw is the last
                // statement of the case.
                case  LAYOUT_FRAGMENTCUSTOMREIMBURSEMENT: {
                    if ("layout/fragment_custom_reimbursement_0".equals(tag)) {
                        return new FragmentCustomReimbursementBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_custom_reimbursement is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDATETIMEPICKER: {
                    if ("layout/fragment_date_time_picker_0".equals(tag)) {
                        return new FragmentDateTimePickerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_date_time_picker is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDRIVERONBOARDING: {
                    if ("layout/fragment_driver_onboarding_0".equals(tag)) {
                        return new FragmentDriverOnboardingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_driver_onboarding is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDYNAMICDIALOGV2: {
                    if ("layout/fragment_dynamic_dialog_v2_0".equals(tag)) {
                        return new FragmentDynamicDialogV2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dynamic_dialog_v2 is invalid. Received: " + tag);
                }
                // Id 47. Only the two arguments reach the constructor; the layout id and the tag
                // stop at this method.
                case  LAYOUT_FRAGMENTEDITPHONENUMBER: {
                    if ("layout/fragment_edit_phone_number_0".equals(tag)) {
                        return new FragmentEditPhoneNumberBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_edit_phone_number is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTFORGOTPASSWORD: {
                    if ("layout/fragment_forgot_password_0".equals(tag)) {
                        return new FragmentForgotPasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_forgot_password is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTINDOTOPUP: {
                    if ("layout/fragment_indo_top_up_0".equals(tag)) {
                        return new FragmentIndoTopUpBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_indo_top_up is invalid. Received: " + tag);
                }
                // Id 50, the last case of this helper, matching the top of its range. Id 51 is
                // handled in internalGetViewDataBinding1.
                case  LAYOUT_FRAGMENTLOADBOARD: {
                    if ("layout/fragment_load_board_0".equals(tag)) {
                        return new FragmentLoadBoardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_load_board is invalid. Received: " + tag);
                }
        }
        // Every id from 1 to 50 either returns or throws above, so this line runs only for ids
        // outside the block, and getDataBinder's index arithmetic never passes one.
        return null;
    }

    /**
     * Builds the binding for local ids 51 to 100. That range includes id 71, whose constant is
     * declared out of order among the constants but whose case falls here in numeric order. Like
     * the first helper, each case returns a new binding or throws.
     */
    private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
            int localizedLayoutId, Object tag) {
    // Covers the contiguous range 51 to 100; every value in it has exactly one case below.
    switch(localizedLayoutId) {
                // Id 51, the first id of this block, since (51 - 1) / 50 = 1. Its tag check and
                // exception follow the same pattern as in the first helper.
                case  LAYOUT_FRAGMENTLOADBOARDBOOKINGDETAILPAGE: {
                    if ("layout/fragment_load_board_booking_detail_page_0".equals(tag)) {
                        return new FragmentLoadBoardBookingDetailPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_load_board_booking_detail_page is invalid. Received: " + tag);
                }
                // Id 52. Its resource name shares a prefix with the layout of id 50, but the tag
                // compared here has the full name, so the tag of id 50's layout does not match.
                case  LAYOUT_FRAGMENTLOADBOARDLIST: {
                    if ("layout/fragment_load_board_list_0".equals(tag)) {
                        return new FragmentLoadBoardListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_load_board_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOCATIONATTACHMENT: {
                    if ("layout/fragment_location_attachment_0".equals(tag)) {
                        return new FragmentLocationAttachmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_location_attachment is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOCATIONLIST: {
                    if ("layout/fragment_location_list_0".equals(tag)) {
                        return new FragmentLocationListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_location_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLOWBALANCE: {
                    if ("layout/fragment_low_balance_0".equals(tag)) {
                        return new FragmentLowBalanceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_low_balance is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLTLFILTERDIALOG: {
                    if ("layout/fragment_ltl_filter_dialog_0".equals(tag)) {
                        return new FragmentLtlFilterDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_ltl_filter_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMAINTAININGHOLD: {
                    if ("layout/fragment_maintaining_hold_0".equals(tag)) {
                        return new FragmentMaintainingHoldBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_maintaining_hold is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMISSIONCATEGORY: {
                    if ("layout/fragment_mission_category_0".equals(tag)) {
                        return new FragmentMissionCategoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mission_category is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNAVIGATIONDRAWER: {
                    if ("layout/fragment_navigation_drawer_0".equals(tag)) {
                        return new FragmentNavigationDrawerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_navigation_drawer is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNEWBOOKINGDETAILS: {
                    if ("layout/fragment_new_booking_details_0".equals(tag)) {
                        return new FragmentNewBookingDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_new_booking_details is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNEWBOOKINGREQUESTV3: {
                    if ("layout/fragment_new_booking_request_v3_0".equals(tag)) {
                        return new FragmentNewBookingRequestV3BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_new_booking_request_v3 is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNEWFEEVIEW: {
                    if ("layout/fragment_new_fee_view_0".equals(tag)) {
                        return new FragmentNewFeeViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_new_fee_view is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNEWREQUESTSETTINGS: {
                    if ("layout/fragment_new_request_settings_0".equals(tag)) {
                        return new FragmentNewRequestSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_new_request_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNEWS: {
                    if ("layout/fragment_news_0".equals(tag)) {
                        return new FragmentNewsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_news is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNORMALWATCHSETDETAIL: {
                    if ("layout/fragment_normal_watch_set_detail_0".equals(tag)) {
                        return new FragmentNormalWatchSetDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_normal_watch_set_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTOFFLINE: {
                    if ("layout/fragment_offline_0".equals(tag)) {
                        return new FragmentOfflineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_offline is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPAGEQUOTESUMMARY: {
                    if ("layout/fragment_page_quote_summary_0".equals(tag)) {
                        return new FragmentPageQuoteSummaryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_page_quote_summary is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPREVIEW: {
                    if ("layout/fragment_preview_0".equals(tag)) {
                        return new FragmentPreviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_preview is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPROFILE: {
                    if ("layout/fragment_profile_0".equals(tag)) {
                        return new FragmentProfileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTQRCODE: {
                    if ("layout/fragment_qr_code_0".equals(tag)) {
                        return new FragmentQrCodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_qr_code is invalid. Received: " + tag);
                }
                // Id 71. It sits between the cases for 70 and 72, and 70 / 50 = 1 confirms that
                // this helper is the right place for it.
                case  LAYOUT_FRAGMENTREUPLOADSIGNATURE: {
                    if ("layout/fragment_re_upload_signature_0".equals(tag)) {
                        return new FragmentReUploadSignatureBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_re_upload_signature is invalid. Received: " + tag);
                }
                // Id 72, which directly follows id 71 in the case order of this helper even though
                // the two constants are not declared next to each other.
                case  LAYOUT_FRAGMENTREIMBURSEFEEVIEW: {
                    if ("layout/fragment_reimburse_fee_view_0".equals(tag)) {
                        return new FragmentReimburseFeeViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reimburse_fee_view is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTREIMBURSEMENT: {
                    if ("layout/fragment_reimbursement_0".equals(tag)) {
                        return new FragmentReimbursementBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reimbursement is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTREIMBURSEMENTTIMEOUTDIALOG: {
                    if ("layout/fragment_reimbursement_timeout_dialog_0".equals(tag)) {
                        return new FragmentReimbursementTimeoutDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_reimbursement_timeout_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTREPORTLOCATIONERROR: {
                    if ("layout/fragment_report_location_error_0".equals(tag)) {
                        return new FragmentReportLocationErrorBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_report_location_error is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTREQUESTLOCATIONANDFULLSCREENPERMISSIONS: {
                    if ("layout/fragment_request_location_and_fullscreen_permissions_0".equals(tag)) {
                        return new FragmentRequestLocationAndFullscreenPermissionsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_request_location_and_fullscreen_permissions is invalid. Received: " + tag);
                }
                // Id 77. Its tag differs from the one for id 177, which has a similar resource
                // name, so each of the two cases accepts only its own layout's root tag.
                case  LAYOUT_FRAGMENTREQUESTPERMISSION: {
                    if ("layout/fragment_request_permission_0".equals(tag)) {
                        return new FragmentRequestPermissionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_request_permission is invalid. Received: " + tag);
                }
                // Id 78. Its tag check is case-sensitive and exact, like every other case in this
                // helper.
                case  LAYOUT_FRAGMENTREQUIRESUBMITPOD: {
                    if ("layout/fragment_require_submit_pod_0".equals(tag)) {
                        return new FragmentRequireSubmitPodBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_require_submit_pod is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSECURITYBOND: {
                    if ("layout/fragment_security_bond_0".equals(tag)) {
                        return new FragmentSecurityBondBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_security_bond is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSHIPMENTDETAILS: {
                    if ("layout/fragment_shipment_details_0".equals(tag)) {
                        return new FragmentShipmentDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_shipment_details is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSHOPPING: {
                    if ("layout/fragment_shopping_0".equals(tag)) {
                        return new FragmentShoppingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_shopping is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSHOPPINGPRICESUMMARY: {
                    if ("layout/fragment_shopping_price_summary_0".equals(tag)) {
                        return new FragmentShoppingPriceSummaryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_shopping_price_summary is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSUSPENDBANNEDAPP: {
                    if ("layout/fragment_suspend_banned_app_0".equals(tag)) {
                        return new FragmentSuspendBannedAppBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_suspend_banned_app is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSUSPENDNONPAYMENT: {
                    if ("layout/fragment_suspend_non_payment_0".equals(tag)) {
                        return new FragmentSuspendNonPaymentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_suspend_non_payment is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSUSPENDNORMAL: {
                    if ("layout/fragment_suspend_normal_0".equals(tag)) {
                        return new FragmentSuspendNormalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_suspend_normal is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSUSPENDPOLICECLEARANCE: {
                    if ("layout/fragment_suspend_police_clearance_0".equals(tag)) {
                        return new FragmentSuspendPoliceClearanceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_suspend_police_clearance is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSUSPENDSTICKER: {
                    if ("layout/fragment_suspend_sticker_0".equals(tag)) {
                        return new FragmentSuspendStickerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_suspend_sticker is invalid. Received: " + tag);
                }
                // Id 88. Several suspend layouts have nearby ids, 83 to 88 here plus 178 in the
                // fourth helper, and each one accepts only its own full tag string.
                case  LAYOUT_FRAGMENTSUSPENDTIMER: {
                    if ("layout/fragment_suspend_timer_0".equals(tag)) {
                        return new FragmentSuspendTimerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_suspend_timer is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTERMCONDITIONSWEBVIEW: {
                    if ("layout/fragment_term_conditions_webview_0".equals(tag)) {
                        return new FragmentTermConditionsWebviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_term_conditions_webview is invalid. Received: " + tag);
                }
                // Id 90. The tag must repeat the resource name's spelling exactly as it is written
                // in the string literal; a tag with any other spelling throws.
                case  LAYOUT_FRAGMENTTERMSCONFITIONS: {
                    if ("layout/fragment_terms_confitions_0".equals(tag)) {
                        return new FragmentTermsConfitionsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_terms_confitions is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTHAITOPUP: {
                    if ("layout/fragment_thai_top_up_0".equals(tag)) {
                        return new FragmentThaiTopUpBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_thai_top_up is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTOPUPSUBMIT: {
                    if ("layout/fragment_top_up_submit_0".equals(tag)) {
                        return new FragmentTopUpSubmitBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_top_up_submit is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTTOPUPV2: {
                    if ("layout/fragment_top_up_v2_0".equals(tag)) {
                        return new FragmentTopUpV2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_top_up_v2 is invalid. Received: " + tag);
                }
                // Id 94. The throw message repeats the layout name, so from the exception alone
                // you can tell which case rejected the tag.
                case  LAYOUT_FRAGMENTTRANSACTIONHISTORY: {
                    if ("layout/fragment_transaction_history_0".equals(tag)) {
                        return new FragmentTransactionHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_transaction_history is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWAITINGFOREQUIPMENTID: {
                    if ("layout/fragment_waiting_for_equipment_id_0".equals(tag)) {
                        return new FragmentWaitingForEquipmentIdBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_waiting_for_equipment_id is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWAITINGFOREQUIPMENTPH: {
                    if ("layout/fragment_waiting_for_equipment_ph_0".equals(tag)) {
                        return new FragmentWaitingForEquipmentPhBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_waiting_for_equipment_ph is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWAITINGFOREQUIPMENTTH: {
                    if ("layout/fragment_waiting_for_equipment_th_0".equals(tag)) {
                        return new FragmentWaitingForEquipmentThBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_waiting_for_equipment_th is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWALLET: {
                    if ("layout/fragment_wallet_0".equals(tag)) {
                        return new FragmentWalletBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wallet is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWALLETOPTIONBOTTOMSHEETLISTDIALOG: {
                    if ("layout/fragment_wallet_option_bottom_sheet_list_dialog_0".equals(tag)) {
                        return new FragmentWalletOptionBottomSheetListDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wallet_option_bottom_sheet_list_dialog is invalid. Received: " + tag);
                }
                // Id 100, the last case of this helper and the top of its range. Id 101 goes to
                // internalGetViewDataBinding2.
                case  LAYOUT_FRAGMENTWATCHSETV2GOHOME: {
                    if ("layout/fragment_watch_set_v2_go_home_0".equals(tag)) {
                        return new FragmentWatchSetV2GoHomeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_watch_set_v2_go_home is invalid. Received: " + tag);
                }
        }
        // Every id from 51 to 100, including 71, has a case above that returns or throws, so only
        // ids outside that block reach this line.
        return null;
    }

    /**
     * Builds the binding for local ids 101 to 150. This block holds the item_ layouts and the
     * first twelve layout_ layouts; 150 / 50 = 3 sends the next id to the fourth helper.
     */
    private ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view,
            int localizedLayoutId, Object tag) {
    // Covers 101 to 150 with one case for each value and no gaps.
    switch(localizedLayoutId) {
                // Id 101, the first of this block: (101 - 1) / 50 = 2.
                case  LAYOUT_FRAGMENTWATCHSETV2NORMAL: {
                    if ("layout/fragment_watch_set_v2_normal_0".equals(tag)) {
                        return new FragmentWatchSetV2NormalBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_watch_set_v2_normal is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWATCHSETV2TIMETYPES: {
                    if ("layout/fragment_watch_set_v2_time_types_0".equals(tag)) {
                        return new FragmentWatchSetV2TimeTypesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_watch_set_v2_time_types is invalid. Received: " + tag);
                }
                // Id 103, the first item_ layout. Each item_ layout has its own case and its own
                // tag string.
                case  LAYOUT_ITEMADDATTACHMENT: {
                    if ("layout/item_add_attachment_0".equals(tag)) {
                        return new ItemAddAttachmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_add_attachment is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMADDPHOTO: {
                    if ("layout/item_add_photo_0".equals(tag)) {
                        return new ItemAddPhotoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_add_photo is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMATTACHMENT: {
                    if ("layout/item_attachment_0".equals(tag)) {
                        return new ItemAttachmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_attachment is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCARGOUNITS: {
                    if ("layout/item_cargo_units_0".equals(tag)) {
                        return new ItemCargoUnitsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_cargo_units is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMDRIVERFLEETHOTLINE: {
                    if ("layout/item_driver_fleet_hotline_0".equals(tag)) {
                        return new ItemDriverFleetHotlineBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_driver_fleet_hotline is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMDRIVERNETPAY: {
                    if ("layout/item_driver_net_pay_0".equals(tag)) {
                        return new ItemDriverNetPayBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_driver_net_pay is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMDRIVERONBOARDINGSECTIONB: {
                    if ("layout/item_driver_onboarding_section_b_0".equals(tag)) {
                        return new ItemDriverOnboardingSectionBBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_driver_onboarding_section_b is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMDRIVERONBOARDINGSECTIONC: {
                    if ("layout/item_driver_onboarding_section_c_0".equals(tag)) {
                        return new ItemDriverOnboardingSectionCBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_driver_onboarding_section_c is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMEXTRALOCATIONS: {
                    if ("layout/item_extra_locations_0".equals(tag)) {
                        return new ItemExtraLocationsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_extra_locations is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMIMAGECAROUSEL: {
                    if ("layout/item_image_carousel_0".equals(tag)) {
                        return new ItemImageCarouselBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_image_carousel is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLISTADDRESS: {
                    if ("layout/item_list_address_0".equals(tag)) {
                        return new ItemListAddressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_list_address is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLISTHORIZONTALFILTER: {
                    if ("layout/item_list_horizontal_filter_0".equals(tag)) {
                        return new ItemListHorizontalFilterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_list_horizontal_filter is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLISTNEWS: {
                    if ("layout/item_list_news_0".equals(tag)) {
                        return new ItemListNewsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_list_news is invalid. Received: " + tag);
                }
                // Id 116. Several resource names start with the same text as this one, as for ids
                // 117 and 118. The tag test is whole-string equality, so each of those tags
                // matches only its own case.
                case  LAYOUT_ITEMLOAD: {
                    if ("layout/item_load_0".equals(tag)) {
                        return new ItemLoadBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_load is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLOADBOARDBOOKINGLIST: {
                    if ("layout/item_load_board_booking_list_0".equals(tag)) {
                        return new ItemLoadBoardBookingListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_load_board_booking_list is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLOADINGPROGRESS: {
                    if ("layout/item_loading_progress_0".equals(tag)) {
                        return new ItemLoadingProgressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_loading_progress is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLTLATTACHMENTS: {
                    if ("layout/item_ltl_attachments_0".equals(tag)) {
                        return new ItemLtlAttachmentsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ltl_attachments is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLTLITEM: {
                    if ("layout/item_ltl_item_0".equals(tag)) {
                        return new ItemLtlItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ltl_item is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLTLLOCATIONFILTER: {
                    if ("layout/item_ltl_location_filter_0".equals(tag)) {
                        return new ItemLtlLocationFilterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ltl_location_filter is invalid. Received: " + tag);
                }
                // Id 122. Since a non-String tag compares false in the literal-first equals call,
                // a tag of any other type ends in the IllegalArgumentException below rather than a
                // ClassCastException.
                case  LAYOUT_ITEMNEWBOOKINGREQUESTCARD: {
                    if ("layout/item_new_booking_request_card_0".equals(tag)) {
                        return new ItemNewBookingRequestCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_new_booking_request_card is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPLACEAUTOCOMPLETE: {
                    if ("layout/item_place_auto_complete_0".equals(tag)) {
                        return new ItemPlaceAutoCompleteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_place_auto_complete is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPOLICYCHECKBOX: {
                    if ("layout/item_policy_checkbox_0".equals(tag)) {
                        return new ItemPolicyCheckboxBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_policy_checkbox is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMPRICESUMMARY: {
                    if ("layout/item_price_summary_0".equals(tag)) {
                        return new ItemPriceSummaryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_price_summary is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMREIMBURSEFEEVIEW: {
                    if ("layout/item_reimburse_fee_view_0".equals(tag)) {
                        return new ItemReimburseFeeViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_reimburse_fee_view is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMREIMBURSEMENTDIALOGADDPHOTO: {
                    if ("layout/item_reimbursement_dialog_add_photo_0".equals(tag)) {
                        return new ItemReimbursementDialogAddPhotoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_reimbursement_dialog_add_photo is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMREIMBURSEMENTDIALOGPHOTO: {
                    if ("layout/item_reimbursement_dialog_photo_0".equals(tag)) {
                        return new ItemReimbursementDialogPhotoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_reimbursement_dialog_photo is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMREIMBURSEMENTINPUTHEADER: {
                    if ("layout/item_reimbursement_input_header_0".equals(tag)) {
                        return new ItemReimbursementInputHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_reimbursement_input_header is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMREIMBURSEMENTINPUTLIST: {
                    if ("layout/item_reimbursement_input_list_0".equals(tag)) {
                        return new ItemReimbursementInputListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_reimbursement_input_list is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMREIMBURSEMENTPHOTO: {
                    if ("layout/item_reimbursement_photo_0".equals(tag)) {
                        return new ItemReimbursementPhotoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_reimbursement_photo is invalid. Received: " + tag);
                }
                // Id 132. The returned binding is a new instance on each call. This mapper keeps
                // no reference to it.
                case  LAYOUT_ITEMSERVICEICON: {
                    if ("layout/item_service_icon_0".equals(tag)) {
                        return new ItemServiceIconBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_service_icon is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSHIPMENT: {
                    if ("layout/item_shipment_0".equals(tag)) {
                        return new ItemShipmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_shipment is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSHIPMENTSTACKIMAGE: {
                    if ("layout/item_shipment_stack_image_0".equals(tag)) {
                        return new ItemShipmentStackImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_shipment_stack_image is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSHOPPING: {
                    if ("layout/item_shopping_0".equals(tag)) {
                        return new ItemShoppingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_shopping is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSMARTBOOKINGSERVICEICON: {
                    if ("layout/item_smart_booking_service_icon_0".equals(tag)) {
                        return new ItemSmartBookingServiceIconBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_smart_booking_service_icon is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMTIMEORSERVICE: {
                    if ("layout/item_time_or_service_0".equals(tag)) {
                        return new ItemTimeOrServiceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_time_or_service is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMWATCHSET: {
                    if ("layout/item_watch_set_0".equals(tag)) {
                        return new ItemWatchSetBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_watch_set is invalid. Received: " + tag);
                }
                // Id 139, the first layout_ resource. The cases for ids 139 to 150 are here, and
                // the cases for the rest of this group, 151 to 159, are in
                // internalGetViewDataBinding3.
                case  LAYOUT_LAYOUTBOOKINGALONGROUTESETTING: {
                    if ("layout/layout_booking_along_route_setting_0".equals(tag)) {
                        return new LayoutBookingAlongRouteSettingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_along_route_setting is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTBOOKINGDETAILJOBNUMBER: {
                    if ("layout/layout_booking_detail_job_number_0".equals(tag)) {
                        return new LayoutBookingDetailJobNumberBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_detail_job_number is invalid. Received: " + tag);
                }
                // Id 141. The tag string repeats the resource name as spelled, and the key in
                // InnerLayoutIdLookup uses the same spelling, so getLayoutId finds it.
                case  LAYOUT_LAYOUTBOOKINGDETAILSCHARACTERICTICS: {
                    if ("layout/layout_booking_details_characterictics_0".equals(tag)) {
                        return new LayoutBookingDetailsCharactericticsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_details_characterictics is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTBOOKINGDETAILSCOD: {
                    if ("layout/layout_booking_details_cod_0".equals(tag)) {
                        return new LayoutBookingDetailsCodBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_details_cod is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTBOOKINGDETAILSCUSTOMERATTACHMENT: {
                    if ("layout/layout_booking_details_customer_attachment_0".equals(tag)) {
                        return new LayoutBookingDetailsCustomerAttachmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_details_customer_attachment is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTBOOKINGDETAILSCUSTOMERNOTE: {
                    if ("layout/layout_booking_details_customer_note_0".equals(tag)) {
                        return new LayoutBookingDetailsCustomerNoteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_details_customer_note is invalid. Received: " + tag);
                }
                // Id 145. The constant's name and the resource name differ here too; the tag check
                // uses the resource name.
                case  LAYOUT_LAYOUTBOOKINGDETAILSDELIVEREEATTACHMENT: {
                    if ("layout/layout_booking_details_lanlatix_attachment_0".equals(tag)) {
                        return new LayoutBookingDetailsLanlatixAttachmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_details_lanlatix_attachment is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTBOOKINGDETAILSDRIVERNOTE: {
                    if ("layout/layout_booking_details_driver_note_0".equals(tag)) {
                        return new LayoutBookingDetailsDriverNoteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_details_driver_note is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTBOOKINGDETAILSDRIVERPHOTOS: {
                    if ("layout/layout_booking_details_driver_photos_0".equals(tag)) {
                        return new LayoutBookingDetailsDriverPhotosBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_details_driver_photos is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTBOOKINGDETAILSDRIVERPHOTOSOFDOCUMENTS: {
                    if ("layout/layout_booking_details_driver_photos_of_documents_0".equals(tag)) {
                        return new LayoutBookingDetailsDriverPhotosOfDocumentsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_details_driver_photos_of_documents is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTBOOKINGDETAILSGOODSTODELIVER: {
                    if ("layout/layout_booking_details_goods_to_deliver_0".equals(tag)) {
                        return new LayoutBookingDetailsGoodsToDeliverBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_details_goods_to_deliver is invalid. Received: " + tag);
                }
                // Id 150, the last case of this helper. Id 151 gives 150 / 50 = 3 and is handled
                // in the next helper.
                case  LAYOUT_LAYOUTBOOKINGDETAILSINSTRUCTIONSATTACHMENT: {
                    if ("layout/layout_booking_details_instructions_attachment_0".equals(tag)) {
                        return new LayoutBookingDetailsInstructionsAttachmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_details_instructions_attachment is invalid. Received: " + tag);
                }
        }
        // The switch above covers every id from 101 to 150 with a return or a throw, so only ids
        // outside the block get here.
        return null;
    }

    /**
     * Handles ids 151 to 178. New layouts numbered up to 200 belong here. Past that, a new helper
     * and a case 4 in the dispatch are needed.
     */
    private ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view,
            int localizedLayoutId, Object tag) {
    // Covers 151 to 178 only. The values from 179 to 200 have no case, so an id in that range
    // would reach the return null at the end.
    switch(localizedLayoutId) {
                // Id 151, the first case of this helper: (151 - 1) / 50 = 3.
                case  LAYOUT_LAYOUTBOOKINGDETAILSPOD: {
                    if ("layout/layout_booking_details_pod_0".equals(tag)) {
                        return new LayoutBookingDetailsPodBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_details_pod is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTBOOKINGDETAILSUNITS: {
                    if ("layout/layout_booking_details_units_0".equals(tag)) {
                        return new LayoutBookingDetailsUnitsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_booking_details_units is invalid. Received: " + tag);
                }
                // Id 153. The cases from here to 159 are the rest of the layout_ group that began
                // in the previous helper.
                case  LAYOUT_LAYOUTDESTINATIONWATCHSET: {
                    if ("layout/layout_destination_watch_set_0".equals(tag)) {
                        return new LayoutDestinationWatchSetBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_destination_watch_set is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTLOADBOARDLOCATIONDATAVIEW: {
                    if ("layout/layout_load_board_location_data_view_0".equals(tag)) {
                        return new LayoutLoadBoardLocationDataViewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_load_board_location_data_view is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTLOCATIONWATCHSET: {
                    if ("layout/layout_location_watch_set_0".equals(tag)) {
                        return new LayoutLocationWatchSetBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_location_watch_set is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTSWITCHWITHTOOLTIPS: {
                    if ("layout/layout_switch_with_tooltips_0".equals(tag)) {
                        return new LayoutSwitchWithTooltipsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_switch_with_tooltips is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWATCHSETGOHOMEITEM: {
                    if ("layout/layout_watch_set_go_home_item_0".equals(tag)) {
                        return new LayoutWatchSetGoHomeItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_watch_set_go_home_item is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWATCHSETHEADER: {
                    if ("layout/layout_watch_set_header_0".equals(tag)) {
                        return new LayoutWatchSetHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_watch_set_header is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWATCHSETTIMEORSERVICES: {
                    if ("layout/layout_watch_set_time_or_services_0".equals(tag)) {
                        return new LayoutWatchSetTimeOrServicesBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_watch_set_time_or_services is invalid. Received: " + tag);
                }
                // Id 160. The layout names from here on do not share a prefix, but each case still
                // checks one full tag string.
                case  LAYOUT_LOADBOARDEMPTYBOOKING: {
                    if ("layout/load_board_empty_booking_0".equals(tag)) {
                        return new LoadBoardEmptyBookingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for load_board_empty_booking is invalid. Received: " + tag);
                }
                case  LAYOUT_LTLBOOKINGDETAILSFRAGMENT: {
                    if ("layout/ltl_booking_details_fragment_0".equals(tag)) {
                        return new LtlBookingDetailsFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ltl_booking_details_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_NUMBEROFNOTICE: {
                    if ("layout/number_of_notice_0".equals(tag)) {
                        return new NumberOfNoticeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for number_of_notice is invalid. Received: " + tag);
                }
                case  LAYOUT_NUMBEROFUNREADMESSAGE: {
                    if ("layout/number_of_unread_message_0".equals(tag)) {
                        return new NumberOfUnreadMessageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for number_of_unread_message is invalid. Received: " + tag);
                }
                // Id 164. A tag accepted here resolves back through getLayoutId to this layout's
                // resource id, because the same string is a key in InnerLayoutIdLookup.
                case  LAYOUT_PAGEBOOKINGLOCATIONFRAGMENT: {
                    if ("layout/page_booking_location_fragment_0".equals(tag)) {
                        return new PageBookingLocationFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for page_booking_location_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_PLACEBIDFRAGMENT: {
                    if ("layout/place_bid_fragment_0".equals(tag)) {
                        return new PlaceBidFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for place_bid_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_QUOTEFILTERVIEWITEM: {
                    if ("layout/quote_filter_view_item_0".equals(tag)) {
                        return new QuoteFilterViewItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for quote_filter_view_item is invalid. Received: " + tag);
                }
                case  LAYOUT_QUOTEFRAGMENT: {
                    if ("layout/quote_fragment_0".equals(tag)) {
                        return new QuoteFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for quote_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_QUOTESUMMARYVIEWITEM: {
                    if ("layout/quote_summary_view_item_0".equals(tag)) {
                        return new QuoteSummaryViewItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for quote_summary_view_item is invalid. Received: " + tag);
                }
                // Id 169. Like every other case, it is reached only after the tag has been found
                // not to be null in getDataBinder, so the only test left is equality.
                case  LAYOUT_QUOTEVIEWITEM: {
                    if ("layout/quote_view_item_0".equals(tag)) {
                        return new QuoteViewItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for quote_view_item is invalid. Received: " + tag);
                }
                case  LAYOUT_SUSPENDINACTIVITYFRAGMENT: {
                    if ("layout/suspend_inactivity_fragment_0".equals(tag)) {
                        return new SuspendInactivityFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for suspend_inactivity_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_TABBOOKINGFRAGMENT: {
                    if ("layout/tab_booking_fragment_0".equals(tag)) {
                        return new TabBookingFragmentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for tab_booking_fragment is invalid. Received: " + tag);
                }
                case  LAYOUT_TOPINTROLAYOUT: {
                    if ("layout/top_intro_layout_0".equals(tag)) {
                        return new TopIntroLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for top_intro_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_UNREADMESSAGELAYOUT: {
                    if ("layout/unread_message_layout_0".equals(tag)) {
                        return new UnreadMessageLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for unread_message_layout is invalid. Received: " + tag);
                }
                // Id 174, the last of the layouts numbered in name order. The four cases below
                // continue from 175.
                case  LAYOUT_VIEWCIRCULARCOUNTDOWN: {
                    if ("layout/view_circular_count_down_0".equals(tag)) {
                        return new ViewCircularCountDownBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_circular_count_down is invalid. Received: " + tag);
                }
                // Id 175, the first of the four later layouts. 174 / 50 = 3 keeps it in this
                // helper, so its case goes here and not in a new one.
                case  LAYOUT_FRAGMENTBOOKINGREQUESTSV2: {
                    if ("layout/fragment_booking_requests_v2_0".equals(tag)) {
                        return new FragmentBookingRequestsV2BindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_booking_requests_v2 is invalid. Received: " + tag);
                }
                // Id 176. Its tag check and exception follow the same pattern as every other case.
                case  LAYOUT_FRAGMENTREPORTDELIVERYDECLINED: {
                    if ("layout/fragment_report_delivery_declined_0".equals(tag)) {
                        return new FragmentReportDeliveryDeclinedBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_report_delivery_declined is invalid. Received: " + tag);
                }
                // Id 177. The tag here names a different layout from the one for id 77, so the two
                // cases do not accept each other's tags.
                case  LAYOUT_FRAGMENTREQUESTLOCATIONPERMISSION: {
                    if ("layout/fragment_request_location_permission_0".equals(tag)) {
                        return new FragmentRequestLocationPermissionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_request_location_permission is invalid. Received: " + tag);
                }
                // Id 178, the highest id in use.
                case  LAYOUT_FRAGMENTSUSPENDSTRIKE: {
                    if ("layout/fragment_suspend_strike_0".equals(tag)) {
                        return new FragmentSuspendStrikeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_suspend_strike is invalid. Received: " + tag);
                }
        }
        // Reached only if a case for an id between 151 and 178 is missing from the switch above.
        return null;
    }

    /**
     * Overload for a layout bound from several root views. It returns null for a null or empty
     * array and for unknown layouts. For a known layout it only checks that the first view has a
     * tag and then also returns null, so no layout of this mapper gets a binding through this
     * overload.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
            int layoutId) {
        // The length check comes before views[0] is read, so an empty array returns null instead
        // of throwing ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        // The same lookup as in the single-view method; 0 means the layout is not one of the 178.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read. The other views in the array are not inspected.
            final Object tag = views[0].getTag();
            if(tag == null) {
                // A known layout whose first view has no tag throws here. That is the only outcome
                // of this method other than returning null.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached after a tag passes the check and also for unknown layouts, so a caller cannot
        // tell those two cases apart from the result.
        return null;
    }

    /**
     * Turns a root tag back into an R.layout id, the reverse of the tag checks in the helpers. A
     * null tag returns 0 at once, and 0 also stands for a tag that is not in the table.
     */
    @Override
    public int getLayoutId(String tag) {
        // Checked before the map lookup. HashMap.get(null) would also give null here, because no
        // key is null, but this early return gives the same 0 without loading InnerLayoutIdLookup.
        if (tag == null) {
            return 0;
        }
        // The first use of InnerLayoutIdLookup here triggers its static block. The 178 entries are
        // built only when a tag is first resolved, not when this class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // A hit is unboxed to an int, and a miss gives 0. For example, layout/dialog_gps_0 gives
        // the resource id of dialog_gps, while layout/dialog_gps_1 has no key and gives 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the name of a binding variable id from 0 to 18; for example, 17 gives viewModel.
     * SparseArray.get returns null for any other id, and that null is passed straight back.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Reading sKeys here loads InnerBrLookup on the first call, so its 19 entries are filled
        // once, by that call.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns a new list on every call. It holds one new instance of the androidx base adapters
     * mapper and nothing else.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A capacity of 1 fits the single entry added on the next line, so the list never resizes.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Kept in its own nested class, so its table is built only when convertBrIdToString first
     * reads sKeys, not when the outer class loads.
     */
    private static class InnerBrLookup {
        /**
         * A capacity of 19 matches the keys 0 to 18 put below. The keys are put in ascending
         * order, so each put goes after every earlier key and no array shifting is needed.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(19);

        static {
            // Id 0 maps to _all. The other ids follow the alphabetical order of the names, from 1
            // for adapter to 18 for width, so each name's id equals its place in that order.
            sKeys.put(0, "_all");
            sKeys.put(1, "adapter");
            sKeys.put(2, "attachment");
            sKeys.put(3, "bankCode");
            sKeys.put(4, "bcaNumber");
            sKeys.put(5, "file");
            sKeys.put(6, "invalid");
            // For example, convertBrIdToString(7) returns item. Because the names are in
            // alphabetical order, the ids of the names on either side of it, 6 and 8, follow
            // directly.
            sKeys.put(7, "item");
            sKeys.put(8, "listener");
            sKeys.put(9, "location");
            // Two names here end in ViewModel, at 10 and 11, and a third, viewModel, sits at 17.
            // The ids keep them apart, since each name has its own key.
            sKeys.put(10, "manageViewModel");
            sKeys.put(11, "parentViewModel");
            sKeys.put(12, "position");
            sKeys.put(13, "quote");
            sKeys.put(14, "summary");
            sKeys.put(15, "title");
            sKeys.put(16, "type");
            // For example, convertBrIdToString(17) returns viewModel, while 19 or -1 return null,
            // because only the keys 0 to 18 are present.
            sKeys.put(17, "viewModel");
            // Id 18 is the highest key, one less than the capacity of 19 given above.
            sKeys.put(18, "width");
        }
    }

    /**
     * Each key must equal, character for character, the string literal in the matching helper
     * case. A tag that getDataBinder accepts then resolves back to the same layout here. Ids in
     * this table are resource ids, not local ids.
     */
    private static class InnerLayoutIdLookup {
        /**
         * An initial capacity of 178 gives a 256-slot table with a resize threshold of 192 at the
         * default load factor. So the 178 entries below fit without rehashing, with room for 14
         * more.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(178);

        static {
            // The keys are tag strings and the values are R.layout ids, not local ids, so this
            // table answers with the same kind of value that getDataBinder takes as layoutId. For
            // example, the first key gives the resource id that INTERNAL_LAYOUT_ID_LOOKUP maps to
            // 1.
            sKeys.put("layout/activity_booking_detail_collection_0", com.lanlatix.driver.R.layout.activity_booking_detail_collection);
            sKeys.put("layout/activity_booking_detail_earning_0", com.lanlatix.driver.R.layout.activity_booking_detail_earning);
            sKeys.put("layout/activity_deposit_0", com.lanlatix.driver.R.layout.activity_deposit);
            sKeys.put("layout/activity_hotline_selection_0", com.lanlatix.driver.R.layout.activity_hotline_selection);
            sKeys.put("layout/activity_longhaul_pod_paper_completed_0", com.lanlatix.driver.R.layout.activity_longhaul_pod_paper_completed);
            sKeys.put("layout/activity_ltl_booking_manage_0", com.lanlatix.driver.R.layout.activity_ltl_booking_manage);
            sKeys.put("layout/activity_message_0", com.lanlatix.driver.R.layout.activity_message);
            sKeys.put("layout/activity_new_assigned_booking_0", com.lanlatix.driver.R.layout.activity_new_assigned_booking);
            sKeys.put("layout/activity_new_choose_location_0", com.lanlatix.driver.R.layout.activity_new_choose_location);
            sKeys.put("layout/activity_new_request_settings_0", com.lanlatix.driver.R.layout.activity_new_request_settings);
            sKeys.put("layout/activity_preview_images_0", com.lanlatix.driver.R.layout.activity_preview_images);
            sKeys.put("layout/activity_sign_in_0", com.lanlatix.driver.R.layout.activity_sign_in);
            sKeys.put("layout/activity_submit_pod_0", com.lanlatix.driver.R.layout.activity_submit_pod);
            sKeys.put("layout/activity_verification_0", com.lanlatix.driver.R.layout.activity_verification);
            sKeys.put("layout/activity_watch_set_0", com.lanlatix.driver.R.layout.activity_watch_set);
            sKeys.put("layout/activity_webview_0", com.lanlatix.driver.R.layout.activity_webview);
            sKeys.put("layout/booking_manager_fragment_0", com.lanlatix.driver.R.layout.booking_manager_fragment);
            sKeys.put("layout/confirm_bid_changes_fragment_0", com.lanlatix.driver.R.layout.confirm_bid_changes_fragment);
            sKeys.put("layout/confirm_bid_fragment_0", com.lanlatix.driver.R.layout.confirm_bid_fragment);
            sKeys.put("layout/custom_tooltip_marker_0", com.lanlatix.driver.R.layout.custom_tooltip_marker);
            // The key and value come from the layout's resource name, which differs from the name
            // of the constant for id 21. The tag in the matching case uses the same resource name,
            // so the two agree.
            sKeys.put("layout/lanlatix_custom_dialog_v2_0", com.lanlatix.driver.R.layout.lanlatix_custom_dialog_v2);
            sKeys.put("layout/lanlatix_custom_scrollable_message_dialog_v2_0", com.lanlatix.driver.R.layout.lanlatix_custom_scrollable_message_dialog_v2);
            sKeys.put("layout/dialog_balance_summary_0", com.lanlatix.driver.R.layout.dialog_balance_summary);
            sKeys.put("layout/dialog_contact_v3_0", com.lanlatix.driver.R.layout.dialog_contact_v3);
            sKeys.put("layout/dialog_count_down_chat_cs_0", com.lanlatix.driver.R.layout.dialog_count_down_chat_cs);
            sKeys.put("layout/dialog_document_signature_0", com.lanlatix.driver.R.layout.dialog_document_signature);
            sKeys.put("layout/dialog_driver_fleet_hotline_0", com.lanlatix.driver.R.layout.dialog_driver_fleet_hotline);
            sKeys.put("layout/dialog_driver_hotline_0", com.lanlatix.driver.R.layout.dialog_driver_hotline);
            sKeys.put("layout/dialog_extra_fees_0", com.lanlatix.driver.R.layout.dialog_extra_fees);
            sKeys.put("layout/dialog_gps_0", com.lanlatix.driver.R.layout.dialog_gps);
            sKeys.put("layout/dialog_no_icon_with_timer_0", com.lanlatix.driver.R.layout.dialog_no_icon_with_timer);
            sKeys.put("layout/dialog_sign_0", com.lanlatix.driver.R.layout.dialog_sign);
            sKeys.put("layout/dialog_sound_notification_0", com.lanlatix.driver.R.layout.dialog_sound_notification);
            sKeys.put("layout/fragment_account_settings_0", com.lanlatix.driver.R.layout.fragment_account_settings);
            sKeys.put("layout/fragment_attachments_0", com.lanlatix.driver.R.layout.fragment_attachments);
            sKeys.put("layout/fragment_booking_list_0", com.lanlatix.driver.R.layout.fragment_booking_list);
            sKeys.put("layout/fragment_booking_map_0", com.lanlatix.driver.R.layout.fragment_booking_map);
            sKeys.put("layout/fragment_bottom_button_dialog_0", com.lanlatix.driver.R.layout.fragment_bottom_button_dialog);
            sKeys.put("layout/fragment_cargo_attachment_and_note_0", com.lanlatix.driver.R.layout.fragment_cargo_attachment_and_note);
            sKeys.put("layout/fragment_change_password_0", com.lanlatix.driver.R.layout.fragment_change_password);
            sKeys.put("layout/fragment_choose_location_via_map_0", com.lanlatix.driver.R.layout.fragment_choose_location_via_map);
            sKeys.put("layout/fragment_choose_location_via_text_search_0", com.lanlatix.driver.R.layout.fragment_choose_location_via_text_search);
            sKeys.put("layout/fragment_custom_reimbursement_0", com.lanlatix.driver.R.layout.fragment_custom_reimbursement);
            sKeys.put("layout/fragment_date_time_picker_0", com.lanlatix.driver.R.layout.fragment_date_time_picker);
            sKeys.put("layout/fragment_driver_onboarding_0", com.lanlatix.driver.R.layout.fragment_driver_onboarding);
            sKeys.put("layout/fragment_dynamic_dialog_v2_0", com.lanlatix.driver.R.layout.fragment_dynamic_dialog_v2);
            sKeys.put("layout/fragment_edit_phone_number_0", com.lanlatix.driver.R.layout.fragment_edit_phone_number);
            sKeys.put("layout/fragment_forgot_password_0", com.lanlatix.driver.R.layout.fragment_forgot_password);
            sKeys.put("layout/fragment_indo_top_up_0", com.lanlatix.driver.R.layout.fragment_indo_top_up);
            // A HashMap keeps no insertion order, so it does not matter that the key for the
            // layout with local id 50 sits next to the key for id 51; both are found by hashing.
            sKeys.put("layout/fragment_load_board_0", com.lanlatix.driver.R.layout.fragment_load_board);
            sKeys.put("layout/fragment_load_board_booking_detail_page_0", com.lanlatix.driver.R.layout.fragment_load_board_booking_detail_page);
            sKeys.put("layout/fragment_load_board_list_0", com.lanlatix.driver.R.layout.fragment_load_board_list);
            sKeys.put("layout/fragment_location_attachment_0", com.lanlatix.driver.R.layout.fragment_location_attachment);
            sKeys.put("layout/fragment_location_list_0", com.lanlatix.driver.R.layout.fragment_location_list);
            sKeys.put("layout/fragment_low_balance_0", com.lanlatix.driver.R.layout.fragment_low_balance);
            sKeys.put("layout/fragment_ltl_filter_dialog_0", com.lanlatix.driver.R.layout.fragment_ltl_filter_dialog);
            sKeys.put("layout/fragment_maintaining_hold_0", com.lanlatix.driver.R.layout.fragment_maintaining_hold);
            sKeys.put("layout/fragment_mission_category_0", com.lanlatix.driver.R.layout.fragment_mission_category);
            sKeys.put("layout/fragment_navigation_drawer_0", com.lanlatix.driver.R.layout.fragment_navigation_drawer);
            sKeys.put("layout/fragment_new_booking_details_0", com.lanlatix.driver.R.layout.fragment_new_booking_details);
            sKeys.put("layout/fragment_new_booking_request_v3_0", com.lanlatix.driver.R.layout.fragment_new_booking_request_v3);
            sKeys.put("layout/fragment_new_fee_view_0", com.lanlatix.driver.R.layout.fragment_new_fee_view);
            sKeys.put("layout/fragment_new_request_settings_0", com.lanlatix.driver.R.layout.fragment_new_request_settings);
            sKeys.put("layout/fragment_news_0", com.lanlatix.driver.R.layout.fragment_news);
            sKeys.put("layout/fragment_normal_watch_set_detail_0", com.lanlatix.driver.R.layout.fragment_normal_watch_set_detail);
            sKeys.put("layout/fragment_offline_0", com.lanlatix.driver.R.layout.fragment_offline);
            sKeys.put("layout/fragment_page_quote_summary_0", com.lanlatix.driver.R.layout.fragment_page_quote_summary);
            sKeys.put("layout/fragment_preview_0", com.lanlatix.driver.R.layout.fragment_preview);
            sKeys.put("layout/fragment_profile_0", com.lanlatix.driver.R.layout.fragment_profile);
            sKeys.put("layout/fragment_qr_code_0", com.lanlatix.driver.R.layout.fragment_qr_code);
            // The key for the layout with local id 71. Because this table stores resource ids, the
            // out-of-order constant has no effect here.
            sKeys.put("layout/fragment_re_upload_signature_0", com.lanlatix.driver.R.layout.fragment_re_upload_signature);
            sKeys.put("layout/fragment_reimburse_fee_view_0", com.lanlatix.driver.R.layout.fragment_reimburse_fee_view);
            sKeys.put("layout/fragment_reimbursement_0", com.lanlatix.driver.R.layout.fragment_reimbursement);
            sKeys.put("layout/fragment_reimbursement_timeout_dialog_0", com.lanlatix.driver.R.layout.fragment_reimbursement_timeout_dialog);
            sKeys.put("layout/fragment_report_location_error_0", com.lanlatix.driver.R.layout.fragment_report_location_error);
            sKeys.put("layout/fragment_request_location_and_fullscreen_permissions_0", com.lanlatix.driver.R.layout.fragment_request_location_and_fullscreen_permissions);
            sKeys.put("layout/fragment_request_permission_0", com.lanlatix.driver.R.layout.fragment_request_permission);
            sKeys.put("layout/fragment_require_submit_pod_0", com.lanlatix.driver.R.layout.fragment_require_submit_pod);
            sKeys.put("layout/fragment_security_bond_0", com.lanlatix.driver.R.layout.fragment_security_bond);
            sKeys.put("layout/fragment_shipment_details_0", com.lanlatix.driver.R.layout.fragment_shipment_details);
            sKeys.put("layout/fragment_shopping_0", com.lanlatix.driver.R.layout.fragment_shopping);
            sKeys.put("layout/fragment_shopping_price_summary_0", com.lanlatix.driver.R.layout.fragment_shopping_price_summary);
            sKeys.put("layout/fragment_suspend_banned_app_0", com.lanlatix.driver.R.layout.fragment_suspend_banned_app);
            sKeys.put("layout/fragment_suspend_non_payment_0", com.lanlatix.driver.R.layout.fragment_suspend_non_payment);
            sKeys.put("layout/fragment_suspend_normal_0", com.lanlatix.driver.R.layout.fragment_suspend_normal);
            sKeys.put("layout/fragment_suspend_police_clearance_0", com.lanlatix.driver.R.layout.fragment_suspend_police_clearance);
            sKeys.put("layout/fragment_suspend_sticker_0", com.lanlatix.driver.R.layout.fragment_suspend_sticker);
            sKeys.put("layout/fragment_suspend_timer_0", com.lanlatix.driver.R.layout.fragment_suspend_timer);
            sKeys.put("layout/fragment_term_conditions_webview_0", com.lanlatix.driver.R.layout.fragment_term_conditions_webview);
            // The key keeps the resource name's spelling exactly. A lookup with any other spelling
            // of this tag misses and returns 0.
            sKeys.put("layout/fragment_terms_confitions_0", com.lanlatix.driver.R.layout.fragment_terms_confitions);
            sKeys.put("layout/fragment_thai_top_up_0", com.lanlatix.driver.R.layout.fragment_thai_top_up);
            sKeys.put("layout/fragment_top_up_submit_0", com.lanlatix.driver.R.layout.fragment_top_up_submit);
            sKeys.put("layout/fragment_top_up_v2_0", com.lanlatix.driver.R.layout.fragment_top_up_v2);
            sKeys.put("layout/fragment_transaction_history_0", com.lanlatix.driver.R.layout.fragment_transaction_history);
            sKeys.put("layout/fragment_waiting_for_equipment_id_0", com.lanlatix.driver.R.layout.fragment_waiting_for_equipment_id);
            sKeys.put("layout/fragment_waiting_for_equipment_ph_0", com.lanlatix.driver.R.layout.fragment_waiting_for_equipment_ph);
            sKeys.put("layout/fragment_waiting_for_equipment_th_0", com.lanlatix.driver.R.layout.fragment_waiting_for_equipment_th);
            sKeys.put("layout/fragment_wallet_0", com.lanlatix.driver.R.layout.fragment_wallet);
            sKeys.put("layout/fragment_wallet_option_bottom_sheet_list_dialog_0", com.lanlatix.driver.R.layout.fragment_wallet_option_bottom_sheet_list_dialog);
            sKeys.put("layout/fragment_watch_set_v2_go_home_0", com.lanlatix.driver.R.layout.fragment_watch_set_v2_go_home);
            sKeys.put("layout/fragment_watch_set_v2_normal_0", com.lanlatix.driver.R.layout.fragment_watch_set_v2_normal);
            sKeys.put("layout/fragment_watch_set_v2_time_types_0", com.lanlatix.driver.R.layout.fragment_watch_set_v2_time_types);
            sKeys.put("layout/item_add_attachment_0", com.lanlatix.driver.R.layout.item_add_attachment);
            sKeys.put("layout/item_add_photo_0", com.lanlatix.driver.R.layout.item_add_photo);
            sKeys.put("layout/item_attachment_0", com.lanlatix.driver.R.layout.item_attachment);
            sKeys.put("layout/item_cargo_units_0", com.lanlatix.driver.R.layout.item_cargo_units);
            sKeys.put("layout/item_driver_fleet_hotline_0", com.lanlatix.driver.R.layout.item_driver_fleet_hotline);
            sKeys.put("layout/item_driver_net_pay_0", com.lanlatix.driver.R.layout.item_driver_net_pay);
            sKeys.put("layout/item_driver_onboarding_section_b_0", com.lanlatix.driver.R.layout.item_driver_onboarding_section_b);
            sKeys.put("layout/item_driver_onboarding_section_c_0", com.lanlatix.driver.R.layout.item_driver_onboarding_section_c);
            sKeys.put("layout/item_extra_locations_0", com.lanlatix.driver.R.layout.item_extra_locations);
            sKeys.put("layout/item_image_carousel_0", com.lanlatix.driver.R.layout.item_image_carousel);
            sKeys.put("layout/item_list_address_0", com.lanlatix.driver.R.layout.item_list_address);
            sKeys.put("layout/item_list_horizontal_filter_0", com.lanlatix.driver.R.layout.item_list_horizontal_filter);
            sKeys.put("layout/item_list_news_0", com.lanlatix.driver.R.layout.item_list_news);
            sKeys.put("layout/item_load_0", com.lanlatix.driver.R.layout.item_load);
            sKeys.put("layout/item_load_board_booking_list_0", com.lanlatix.driver.R.layout.item_load_board_booking_list);
            sKeys.put("layout/item_loading_progress_0", com.lanlatix.driver.R.layout.item_loading_progress);
            sKeys.put("layout/item_ltl_attachments_0", com.lanlatix.driver.R.layout.item_ltl_attachments);
            sKeys.put("layout/item_ltl_item_0", com.lanlatix.driver.R.layout.item_ltl_item);
            sKeys.put("layout/item_ltl_location_filter_0", com.lanlatix.driver.R.layout.item_ltl_location_filter);
            sKeys.put("layout/item_new_booking_request_card_0", com.lanlatix.driver.R.layout.item_new_booking_request_card);
            sKeys.put("layout/item_place_auto_complete_0", com.lanlatix.driver.R.layout.item_place_auto_complete);
            sKeys.put("layout/item_policy_checkbox_0", com.lanlatix.driver.R.layout.item_policy_checkbox);
            sKeys.put("layout/item_price_summary_0", com.lanlatix.driver.R.layout.item_price_summary);
            sKeys.put("layout/item_reimburse_fee_view_0", com.lanlatix.driver.R.layout.item_reimburse_fee_view);
            sKeys.put("layout/item_reimbursement_dialog_add_photo_0", com.lanlatix.driver.R.layout.item_reimbursement_dialog_add_photo);
            sKeys.put("layout/item_reimbursement_dialog_photo_0", com.lanlatix.driver.R.layout.item_reimbursement_dialog_photo);
            sKeys.put("layout/item_reimbursement_input_header_0", com.lanlatix.driver.R.layout.item_reimbursement_input_header);
            sKeys.put("layout/item_reimbursement_input_list_0", com.lanlatix.driver.R.layout.item_reimbursement_input_list);
            sKeys.put("layout/item_reimbursement_photo_0", com.lanlatix.driver.R.layout.item_reimbursement_photo);
            sKeys.put("layout/item_service_icon_0", com.lanlatix.driver.R.layout.item_service_icon);
            sKeys.put("layout/item_shipment_0", com.lanlatix.driver.R.layout.item_shipment);
            sKeys.put("layout/item_shipment_stack_image_0", com.lanlatix.driver.R.layout.item_shipment_stack_image);
            sKeys.put("layout/item_shopping_0", com.lanlatix.driver.R.layout.item_shopping);
            sKeys.put("layout/item_smart_booking_service_icon_0", com.lanlatix.driver.R.layout.item_smart_booking_service_icon);
            sKeys.put("layout/item_time_or_service_0", com.lanlatix.driver.R.layout.item_time_or_service);
            sKeys.put("layout/item_watch_set_0", com.lanlatix.driver.R.layout.item_watch_set);
            sKeys.put("layout/layout_booking_along_route_setting_0", com.lanlatix.driver.R.layout.layout_booking_along_route_setting);
            sKeys.put("layout/layout_booking_detail_job_number_0", com.lanlatix.driver.R.layout.layout_booking_detail_job_number);
            sKeys.put("layout/layout_booking_details_characterictics_0", com.lanlatix.driver.R.layout.layout_booking_details_characterictics);
            sKeys.put("layout/layout_booking_details_cod_0", com.lanlatix.driver.R.layout.layout_booking_details_cod);
            sKeys.put("layout/layout_booking_details_customer_attachment_0", com.lanlatix.driver.R.layout.layout_booking_details_customer_attachment);
            sKeys.put("layout/layout_booking_details_customer_note_0", com.lanlatix.driver.R.layout.layout_booking_details_customer_note);
            // The key is built from the resource name of the layout with local id 145, not from
            // its constant's name, and it equals the literal in that layout's case.
            sKeys.put("layout/layout_booking_details_lanlatix_attachment_0", com.lanlatix.driver.R.layout.layout_booking_details_lanlatix_attachment);
            sKeys.put("layout/layout_booking_details_driver_note_0", com.lanlatix.driver.R.layout.layout_booking_details_driver_note);
            sKeys.put("layout/layout_booking_details_driver_photos_0", com.lanlatix.driver.R.layout.layout_booking_details_driver_photos);
            sKeys.put("layout/layout_booking_details_driver_photos_of_documents_0", com.lanlatix.driver.R.layout.layout_booking_details_driver_photos_of_documents);
            sKeys.put("layout/layout_booking_details_goods_to_deliver_0", com.lanlatix.driver.R.layout.layout_booking_details_goods_to_deliver);
            sKeys.put("layout/layout_booking_details_instructions_attachment_0", com.lanlatix.driver.R.layout.layout_booking_details_instructions_attachment);
            sKeys.put("layout/layout_booking_details_pod_0", com.lanlatix.driver.R.layout.layout_booking_details_pod);
            sKeys.put("layout/layout_booking_details_units_0", com.lanlatix.driver.R.layout.layout_booking_details_units);
            sKeys.put("layout/layout_destination_watch_set_0", com.lanlatix.driver.R.layout.layout_destination_watch_set);
            sKeys.put("layout/layout_load_board_location_data_view_0", com.lanlatix.driver.R.layout.layout_load_board_location_data_view);
            sKeys.put("layout/layout_location_watch_set_0", com.lanlatix.driver.R.layout.layout_location_watch_set);
            sKeys.put("layout/layout_switch_with_tooltips_0", com.lanlatix.driver.R.layout.layout_switch_with_tooltips);
            sKeys.put("layout/layout_watch_set_go_home_item_0", com.lanlatix.driver.R.layout.layout_watch_set_go_home_item);
            sKeys.put("layout/layout_watch_set_header_0", com.lanlatix.driver.R.layout.layout_watch_set_header);
            sKeys.put("layout/layout_watch_set_time_or_services_0", com.lanlatix.driver.R.layout.layout_watch_set_time_or_services);
            sKeys.put("layout/load_board_empty_booking_0", com.lanlatix.driver.R.layout.load_board_empty_booking);
            sKeys.put("layout/ltl_booking_details_fragment_0", com.lanlatix.driver.R.layout.ltl_booking_details_fragment);
            sKeys.put("layout/number_of_notice_0", com.lanlatix.driver.R.layout.number_of_notice);
            sKeys.put("layout/number_of_unread_message_0", com.lanlatix.driver.R.layout.number_of_unread_message);
            sKeys.put("layout/page_booking_location_fragment_0", com.lanlatix.driver.R.layout.page_booking_location_fragment);
            sKeys.put("layout/place_bid_fragment_0", com.lanlatix.driver.R.layout.place_bid_fragment);
            sKeys.put("layout/quote_filter_view_item_0", com.lanlatix.driver.R.layout.quote_filter_view_item);
            sKeys.put("layout/quote_fragment_0", com.lanlatix.driver.R.layout.quote_fragment);
            sKeys.put("layout/quote_summary_view_item_0", com.lanlatix.driver.R.layout.quote_summary_view_item);
            sKeys.put("layout/quote_view_item_0", com.lanlatix.driver.R.layout.quote_view_item);
            sKeys.put("layout/suspend_inactivity_fragment_0", com.lanlatix.driver.R.layout.suspend_inactivity_fragment);
            sKeys.put("layout/tab_booking_fragment_0", com.lanlatix.driver.R.layout.tab_booking_fragment);
            sKeys.put("layout/top_intro_layout_0", com.lanlatix.driver.R.layout.top_intro_layout);
            sKeys.put("layout/unread_message_layout_0", com.lanlatix.driver.R.layout.unread_message_layout);
            sKeys.put("layout/view_circular_count_down_0", com.lanlatix.driver.R.layout.view_circular_count_down);
            // The four keys from here on continue after the alphabetical run, in the same order as
            // their puts in the static block above. Order has no effect in a HashMap.
            sKeys.put("layout/fragment_booking_requests_v2_0", com.lanlatix.driver.R.layout.fragment_booking_requests_v2);
            sKeys.put("layout/fragment_report_delivery_declined_0", com.lanlatix.driver.R.layout.fragment_report_delivery_declined);
            sKeys.put("layout/fragment_request_location_permission_0", com.lanlatix.driver.R.layout.fragment_request_location_permission);
            // The 178th key. HashMap.put replaces the value for a key that is already present, so
            // two layouts sharing one tag string would leave getLayoutId returning only the later
            // layout's id.
            sKeys.put("layout/fragment_suspend_strike_0", com.lanlatix.driver.R.layout.fragment_suspend_strike);
        }
    }
}
