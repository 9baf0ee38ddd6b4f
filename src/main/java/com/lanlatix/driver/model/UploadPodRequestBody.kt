/*
 * Parcelable request body pairing booking tracking data with a list of photo ids.
 */
package com.lanlatix.driver.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadPodRequestBody(
    var bookingTracking: BookingTrackingRequestBody? = null,
    var photoIds: List<Int>? = null
) : Parcelable
