package com.lanlatix.driver.data.booking.model

import com.lanlatix.driver.model.ExtraRequirement
import com.google.gson.annotations.SerializedName

/** The extra requirements of a booking's locations. */
data class LocationExtraRequirementsResponse(
    @SerializedName("data")
    val data: List<ExtraRequirement>? = null
)
