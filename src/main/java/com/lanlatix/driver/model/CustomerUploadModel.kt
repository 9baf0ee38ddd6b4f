package com.lanlatix.driver.model

import com.google.gson.annotations.SerializedName

/**
 * A file the customer uploaded to an LTL shipment, for the pickup, the delivery or the booking
 * as a whole.
 */
data class CustomerUploadModel(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("attachment_type")
    val attachmentType: String? = null,
    @SerializedName("document_url")
    val documentUrl: String? = null,
    @SerializedName("document_file_name")
    val documentFileName: String? = null,
    @SerializedName("document_content_type")
    val documentContentType: String? = null,
    @SerializedName("ltl_booking_id")
    val ltlBookingId: String? = null
) {
    fun isPickupAttachment(): Boolean = attachmentType == "pickup"

    fun isDeliveryAttachment(): Boolean = attachmentType == "delivery"

    fun isBookingAttachment(): Boolean = attachmentType == "booking"

    /** A file that can be shown: it has a URL. */
    fun isValid(): Boolean = !documentUrl.isNullOrEmpty()

    /** The attachment as the booking screens show it; index is its place in the upload list. */
    fun toBookingAttachmentModel(index: Int): BookingAttachmentModel = BookingAttachmentModel(
        id = id ?: index,
        documentUrl = documentUrl,
        documentFileName = documentFileName,
        documentContentType = documentContentType,
        ltlBookingId = ltlBookingId,
        isAllowToDelete = false
    )
}
