package com.lanlatix.driver.data.booking.model

import com.google.gson.annotations.SerializedName

/** Per-booking caps of the parking and toll reimbursements; null means the settings' cap applies. */
data class MaxCapResponse(
    @SerializedName("maximum_cap_for_parking_fees")
    val maximumCapForParkingFees: Double? = null,
    @SerializedName("maximum_cap_for_tolls_fees")
    val maximumCapForTollsFees: Double? = null
)
