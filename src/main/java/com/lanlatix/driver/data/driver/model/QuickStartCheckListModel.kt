package com.lanlatix.driver.data.driver.model

import com.google.gson.annotations.SerializedName

/**
 * The driver's quick-start checklist while waiting for equipment: one status (and where it
 * applies, the uploaded document and the reject reason) per onboarding step. Which steps apply
 * depends on the country. Statuses are the server's words, e.g. "pending", "accepted",
 * "rejected", "deposit_paid" or "package_sent".
 */
data class QuickStartCheckListModel(
    // Indonesia: police clearance, initial deposit (equipment package and its delivery), sticker
    // verification and joining the ranger LINE group. A retraining driver skips the deposit.
    @SerializedName("is_retraining")
    val isRetraining: Boolean? = null,
    @SerializedName("courier_service")
    val courierService: String? = null,
    @SerializedName("tracking_code")
    val trackingCode: String? = null,
    @SerializedName("verify_link_retraining")
    val verifyLinkRetraining: String? = null,
    @SerializedName("police_clearance_status")
    val policeClearanceStatus: String? = null,
    @SerializedName("police_clearance_document_url")
    val policeClearanceDocumentUrl: String? = null,
    @SerializedName("police_clearance_reject_reason")
    val policeClearanceRejectReason: String? = null,
    @SerializedName("initial_deposit_status")
    val initialDepositStatus: String? = null,
    @SerializedName("initial_deposit_reject_reason")
    val initialDepositRejectReason: String? = null,
    @SerializedName("sticker_verification_status")
    val stickerVerificationStatus: String? = null,
    @SerializedName("sticker_verification_document_url")
    val stickerVerificationDocumentUrl: String? = null,
    @SerializedName("sticker_verification_reject_reason")
    val stickerVerificationRejectReason: String? = null,
    @SerializedName("join_ranger_line_status")
    val joinRangerLineStatus: String? = null,
    @SerializedName("joined_ranger_line_access_key")
    val joinedRangerLineAccessKey: String? = null,

    // Philippines: initial top-up and the equipment and background check form.
    @SerializedName("init_deposit_status")
    val initDepositStatus: String? = null,
    @SerializedName("equipment_and_background_check_status")
    val equipmentAndBackgroundCheckStatus: String? = null,
    @SerializedName("equipment_background_check_jotform_url")
    val equipmentBackgroundCheckJotformUrl: String? = null,

    // Thailand: background check (a document or the form), initial deposit with the police
    // clearance deposit slip, and three vehicle inspection photos.
    @SerializedName("background_check_status")
    val backgroundCheckStatus: String? = null,
    @SerializedName("background_check_document_url")
    val backgroundCheckDocumentUrl: String? = null,
    @SerializedName("background_check_reject_reason")
    val backgroundCheckRejectReason: String? = null,
    @SerializedName("background_check_jotform_status")
    val backgroundCheckJotformStatus: String? = null,
    @SerializedName("background_check_jotform_reject_reason")
    val backgroundCheckJotformRejectReason: String? = null,
    @SerializedName("th_initial_deposit_status")
    val thInitialDepositStatus: String? = null,
    @SerializedName("th_initial_deposit_reject_reason")
    val thInitialDepositRejectReason: String? = null,
    @SerializedName("th_police_clearance_deposit_prove_url")
    val thPoliceClearanceDepositProveUrl: String? = null,
    /** The Thai police clearance form, opened in the web view with the driver's details. */
    @SerializedName("th_police_clearance_jotform_url")
    val thPoliceClearanceJotformUrl: String? = null,
    @SerializedName("vehicle_inspection_image1_url")
    val vehicleInspectionImage1Url: String? = null,
    @SerializedName("vehicle_inspection_image1_status")
    val vehicleInspectionImage1Status: String? = null,
    @SerializedName("vehicle_inspection_image1_reject_reason")
    val vehicleInspectionImage1RejectReason: String? = null,
    @SerializedName("vehicle_inspection_image2_url")
    val vehicleInspectionImage2Url: String? = null,
    @SerializedName("vehicle_inspection_image2_status")
    val vehicleInspectionImage2Status: String? = null,
    @SerializedName("vehicle_inspection_image2_reject_reason")
    val vehicleInspectionImage2RejectReason: String? = null,
    @SerializedName("vehicle_inspection_image3_url")
    val vehicleInspectionImage3Url: String? = null,
    @SerializedName("vehicle_inspection_image3_status")
    val vehicleInspectionImage3Status: String? = null,
    @SerializedName("vehicle_inspection_image3_reject_reason")
    val vehicleInspectionImage3RejectReason: String? = null,
)
