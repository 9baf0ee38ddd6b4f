package com.lanlatix.driver.data.booking.model

import com.google.gson.annotations.SerializedName

/** The net the driver earns on one booking, under data.driver_earning_net. */
data class DriverEarningNetResponse(
    @SerializedName("data")
    val data: DriverEarningNet? = null
) {
    data class DriverEarningNet(
        @SerializedName("driver_earning_net")
        val driverEarningNet: Double? = null
    )
}
