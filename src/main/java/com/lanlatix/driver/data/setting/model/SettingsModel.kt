/*
 * Holds the app-wide settings the server sends to the driver app, mapped from JSON into one
 * object. Most properties take the JSON key as their own name; the rest name their key through
 * Gson's @SerializedName. Each property has a default, which stands when the object is built
 * without that value. A few methods turn raw values into usable ones: the reminder blocking times
 * become milliseconds through CommonUIUtil, the full-day megazone radii become one radius in
 * metres, and the free-extra-services key becomes a localized word by matching the
 * FreeExtraServiceWord enum.
 */
package com.lanlatix.driver.data.setting.model

import android.content.Context
import com.lanlatix.driver.R
import com.lanlatix.driver.model.CSWorkingHourModel
import com.lanlatix.driver.model.ExtraRequirement
import com.lanlatix.driver.model.LonghaulPODPaperDynamicItemModel
import com.lanlatix.driver.model.NonLonghaulPODDynamicItemModel
import com.lanlatix.driver.model.WatchSetTimeTypeModel
import com.lanlatix.driver.ui.util.CommonUIUtil
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Defaults matter because callers read these properties directly. Nullable links and lists start
 * as null, counts and limits as 0, and most flags as false. A few differ: enableFMZ starts true,
 * reportReimburseTimeout starts at 10, watchSetRadiusOptions starts as 4, 7, 9, 12 and 14, and
 * wordForFreeExtraServicesKey starts as "free". The two reminder blocking time strings are
 * private, so code outside the class reaches them only through the getters below. The !! in those
 * getters throws a NullPointerException whenever the value is missing.
 */
@Serializable
class SettingsModel(
    var minimum_android_version: String? = null,
    var customer_service_phone_number: String? = null,
    var current_country_code: String? = null,
    var tc_link: String? = null,
    var privacy_policy_link: String? = null,
    var ragic_form_link: String? = null,
    var time_zone: String? = null,
    var pickup_policy_name: String? = null,
    var pickup_policy_url: String? = null,
    var reimbursement_max_limit_url: String? = null,
    var driver_fines_and_penalties_link: String? = null,
    var driver_top_up_qr_code: String? = null,
    var accept_booking_waiting_time: Int = 0,
    var start_waiting_time_radius: Int = 0,
    var booking_not_accept_suspend_times: Int = 0,
    var spend_time_contact_cs: Int = 0,
    var wait_time_again: Int = 0,
    var force_unmute_driver_after: Long = 0L,
    var android_force_update: Boolean = false,
    var enable_gps_timestamps_upload_photos: Boolean = false,
    var enable_driver_digital_signature: Boolean = false,
    var check_time_zone: Boolean = false,
    var enabled_chat_feature: Boolean = false,
    var enable_pickup_checkbox: Boolean = false,
    var enable_twilio_upload_media_file: Boolean = false,
    // Turns on the driver's e-wallet: with it a negative credit balance shows the low-balance banner.
    var enable_driver_ewallet_feature: Boolean = false,
    var maximum_cap_for_parking_fees: Double = 0.0,
    var maximum_cap_for_tolls_fees: Double = 0.0,

    var cs_working_hours: List<CSWorkingHourModel>? = null,

    var long_haul_pods: List<LonghaulPODPaperDynamicItemModel>? = null,

    var non_long_haul_pods: List<NonLonghaulPODDynamicItemModel>? = null,

    val driver_top_up_bca: List<DynamicText>? = null,

    val security_bond: Boolean? = false,

    @SerializedName("default_maintaining_hold_amount")
    val minimumDefaultMaintainingHold: Double = 0.0,

    @SerializedName("amount_to_edit_maintaining_hold")
    var amountUnitMaintainingHold: Float = 0F,

    @SerializedName("reminder_blocking_time_from")
    private val reminderBlockingTimeFrom: String? = null,

    @SerializedName("reminder_blocking_time_to")
    private val reminderBlockingTimeTo: String? = null,

    @SerializedName("competitor_banned_app_support_link")
    var competitorAppSupportLink: String = "",

    @SerializedName("competitor_app_support_link")
    var prohibitedAppSupportLink: String = "",

    @SerializedName("competitor_app_toggle")
    val isCompetitorAutoSuspend: Boolean = false,

    @SerializedName("competitor_app_suspension_removing_automatically_toggle")
    val isCompetitorAutoRecover: Boolean = false,

    @SerializedName("watch_set_max_limit")
    val watch_set_max_limit: Int = 0,

    @SerializedName("watch_set_instruction")
    val watch_set_instruction: String = "",

    @SerializedName("show_sign_out_link_on_driver_app")
    val showSignOut: Boolean? = false,

    @SerializedName("sign_out_disabled_before_pickup_time")
    val signOutDisabledBeforePickupTime: Double? = 0.0,

    @SerializedName("time_limit_driver_submit_reimbursements")
    val reimbursementTimeout: Long? = null,

    @SerializedName("paid_reimbursement_confirmation_timeout_after")
    val confirmPopupReimbursementTimeout: Int? = 0,

    @SerializedName("fast_track_claim_blocking_time")
    val reportReimburseTimeout: Int? = 10,

    @SerializedName("custom_reimbursement_claim_form_link")
    val reimburseClaimLinkForm: String? = null,

    @SerializedName("police_clearance_instructions_link")
    val policyClearanceInstructionLink: String? = null,

    @SerializedName("faq_link")
    val faqLink: String? = null,

    @SerializedName("form_link")
    val formLink: String? = null,

    @SerializedName("ranger_line_link")
    val rangerLineLink: String? = null,

    @SerializedName("driver_onboarding_deposit_amount")
    val driverOnboardingDepositAmount: Double? = 0.0,

    @SerializedName("countdown_pod_verification")
    val podTimeOut: Long = 0L,

    @SerializedName("max_loading_time_pod_verification")
    val retryTimeLimit: Long = 0L,

    @SerializedName("total_fails_pod_verification_warning")
    val maxFailTime: Int = 0,

    @SerializedName("contact_channel_for_suspended_drivers")
    val contactLinkForSuspendedDriver: String? = null,

    @SerializedName("live_help_url")
    val liveHelpLink: String? = "",

    @SerializedName("share_referral_code")
    val isEnableShareReferralCode: Boolean = false,

    @SerializedName("driver_onboarding_report_issue_link")
    val driverOnboardingReportIssueLink: String = "",

    @SerializedName("driver_onboarding_suspend_competitor_app_flow")
    val driverOnboardingSuspendCompetitorAppFlow: Boolean = false,

    @SerializedName("enable_full_day_megazone")
    val enableFMZ: Boolean = true,

    @SerializedName("full_day_megazone_main_radius")
    val mainRadiusFMZ: Float = 0F,

    @SerializedName("full_day_megazone_buffer_radius")
    val bufferRadiusFMZ: Float = 0F,

    @SerializedName("word_for_free_extra_services_display")
    val wordForFreeExtraServicesKey: String? = FreeExtraServiceWord.FREE.key,

    @SerializedName("available_badge_accreditations")
    val numberAvailableBadgeAccreditation: Int = 0,

    @SerializedName("enable_driver_badge_accreditation")
    val enableBadgeAccreditation: Boolean = false,

    @SerializedName("show_commission_discount_icon")
    var isShowCommissionDiscount: Boolean? = false,

    @SerializedName("default_radius_final_destination_watch_set")
    val defaultRadiusFinalDestinationWatchSet: Int = 0,

    @SerializedName("default_radius_fixed_pickup_watch_set")
    val defaultRadiusFixedPickupWatchSet: Int = 0,

    @SerializedName("driver_app_turn_on_sound_to_access")
    val turnOnSoundToAccess: Boolean = false,

    @SerializedName("address_components_new_request")
    val newAddressComponent: List<String>? = null,

    @SerializedName("enable_network_effect")
    val enableNetworkEffect: Boolean = false,

    @SerializedName("auto_refresh_new_bookings_after")
    val autoRefreshNewBookingsAfter: Long = 0L,

    @SerializedName("request_early_payout_link")
    val requestEarlyPayoutLink: String? = null,

    @SerializedName("wallet_info_center_link")
    val walletInfoCenterLink: String? = null,

    @SerializedName("payout_header_content_dynamic_text")
    val payoutHeaderContentDynamicText: DynamicText? = null,

    @SerializedName("vendor_mission_menu")
    val vendorMissionMenu: Boolean? = false,

    @SerializedName("hide_special_information_for_driver")
    val hideSpecialInformationForDriver: HideSpecialInformationForDriver? = null,

    @SerializedName("enable_vendor_rating")
    val enableVendorRating: Boolean? = false,

    @SerializedName("enable_captcha_verification_for_driver")
    val enableCaptchaVerificationForDriver: Boolean? = false,

    @SerializedName("is_pod_submit_auto_verify")
    val isPODSubmitAutoVerify: Boolean = false,

    @SerializedName("watch_set_radius_options")
    val watchSetRadiusOptions: List<Int>? = listOf(4, 7, 9, 12, 14),

    // The time types and extra requirements a new watch set starts with.
    @SerializedName("watch_set_time_types")
    val watchSetTimeTypes: List<WatchSetTimeTypeModel>? = null,

    @SerializedName("watch_set_extra_requirements")
    val watchSetExtraRequirements: List<ExtraRequirement>? = null,

    @SerializedName("enable_shadow_testing")
    val enableShadowTesting: Boolean = false,

    @SerializedName("enable_new_push_flow")
    val enableNewPushFlow: Boolean = false,

    ) {

    // Passes the raw reminder_blocking_time_from string to CommonUIUtil.getTimeMillis and returns
    // whatever that call produces. The !! makes this throw when the server sent no value, so only
    // call it when the setting is known to be present.
    fun getReminderBlockingTimeFrom() = CommonUIUtil.getTimeMillis(reminderBlockingTimeFrom!!)

    // Pairs with getReminderBlockingTimeFrom and converts reminder_blocking_time_to the same way.
    // It also throws a NullPointerException when that value is null.
    fun getReminderBlockingTimeTo() = CommonUIUtil.getTimeMillis(reminderBlockingTimeTo!!)

    // The buffer radius is a percentage of the main radius, so it is scaled by mainRadiusFMZ / 100
    // before being added. The factor of 1000 turns kilometres into metres. For example, a main
    // radius of 5 and a buffer of 20 give 5 + 20 * 5 / 100 = 6, and that yields 6000.0. A main
    // radius of 0 always gives 0, whatever the buffer is. The result is a Float because both
    // inputs are Floats.
    fun getFullDayMegazoneRadiusInMeter() = ((mainRadiusFMZ + bufferRadiusFMZ * mainRadiusFMZ / 100) * 1000)

    // Matches the stored key against the enum keys with string equality and returns the matching
    // localized string resource. A null key, or any key the enum does not define, falls through to
    // the "free" text. An unexpected server value therefore never fails; it just shows the default
    // word.
    fun getWordForFreeExtraServices(context: Context) = when (wordForFreeExtraServicesKey) {
        FreeExtraServiceWord.FREE.key -> context.getString(R.string.txt_free)
        // "included" is the only key that changes the displayed word away from the default.
        FreeExtraServiceWord.INCLUDED.key -> context.getString(R.string.txt_included)
        else -> context.getString(R.string.txt_free)
    }

    // Lists the key values the server may send for word_for_free_extra_services_display. FREE.key
    // also serves as the default for wordForFreeExtraServicesKey, so a new constant here also
    // needs a matching branch in getWordForFreeExtraServices; without that branch, the new key
    // shows the "free" text.
    enum class FreeExtraServiceWord(val key: String) {
        FREE("free"),
        INCLUDED("included")
    }
}
