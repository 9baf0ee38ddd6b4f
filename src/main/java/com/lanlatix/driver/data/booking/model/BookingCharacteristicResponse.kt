package com.lanlatix.driver.data.booking.model

import com.lanlatix.driver.model.BookingBadgeModel
import com.google.gson.annotations.SerializedName

/** Characteristics of a booking that are sent with the booking-characteristics analytics event. */
data class BookingCharacteristicResponse(
    @SerializedName("booking_badges")
    val bookingBadges: List<BookingBadgeModel>? = null,
    @SerializedName("is_lcl_booking")
    val isLclBooking: Boolean? = null,
    @SerializedName("override_commission")
    val overrideCommission: Boolean? = null
)
