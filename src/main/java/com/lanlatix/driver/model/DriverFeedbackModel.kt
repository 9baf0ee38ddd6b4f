package com.lanlatix.driver.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The driver's report on the customer of a booking. */
@Parcelize
data class DriverFeedbackModel(
    @SerializedName("rating")
    var rating: String? = null,
    @SerializedName("review")
    var review: String? = null,
    @SerializedName("attachments")
    var attachments: List<BookingAttachmentModel>? = null
) : Parcelable
