package com.lanlatix.driver.data.service_areas

import com.google.gson.annotations.SerializedName

/** A courier the driver can send POD papers with: its name and the reference sent with the POD. */
data class ShippingCourier(
    @SerializedName("carrier_name")
    val carrierName: String? = null,
    @SerializedName("carrier_reference")
    val carrierReference: String? = null
)
