package com.lanlatix.driver.data.service_areas.model

import com.google.gson.annotations.SerializedName

/** A reason the driver can pick when reporting a problem; other marks the free-text "other" reason. */
data class ActionReason(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("description")
    val name: String = "",
    @SerializedName("other")
    val other: Boolean = false
)
