package com.lanlatix.driver.model

import com.google.gson.annotations.SerializedName

/** Which full-truck-load booking and which combo an LTL shipment travels in. */
data class ShipmentRelationResponse(
    @SerializedName("ftlId")
    val ftlId: String? = null,
    @SerializedName("comboId")
    val comboId: String? = null
)
