package com.lanlatix.driver.data.booking.model

import com.lanlatix.driver.model.BookingModel
import com.google.gson.annotations.SerializedName

/**
 * The driver's available bookings. When the driver is suspended the server also sends the
 * account state: approveStatus, and the numbers the matching suspension screen shows.
 */
data class AvailableBookingListResponse(
    /** Seconds left of a CS suspension (the first component, which BookingFragment destructures). */
    @SerializedName("remaining_suspend_time")
    val remainningSuspendTime: Long? = null,
    @SerializedName("data")
    val data: ArrayList<BookingModel>? = null,
    @SerializedName("approve_status")
    val approveStatus: String? = null,
    @SerializedName("strike_data")
    val strikeDataResponse: StrikeDataResponse? = null,
    /** Bookings done, and months of inactivity, shown to an auto-deactivated driver. */
    @SerializedName("bookings_number")
    val bookingsNumber: Int? = null,
    @SerializedName("deactive_months")
    val deactiveMonths: Int? = null
)
