package com.lanlatix.driver.model

import com.google.gson.annotations.SerializedName

/** One LTL booking of a true combo: its uuid and the customer who booked it. */
data class LtlBookingData(
    @SerializedName("uuid")
    var uuid: String? = null,
    @SerializedName("customer")
    var customer: CustomerModel? = null
)
