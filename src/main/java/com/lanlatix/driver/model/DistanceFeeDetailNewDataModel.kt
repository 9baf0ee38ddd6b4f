package com.lanlatix.driver.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The distance fee of a booking in the newer form, recognised by free_inside_zone_stops. For a
 * long-haul booking, totalWorkingDays is the multiplier of its extra services.
 */
@Parcelize
data class DistanceFeeDetailNewDataModel(
    @SerializedName("free_inside_zone_stops")
    val freeInsideZoneStops: Int? = null,
    @SerializedName("total_working_days")
    val totalWorkingDays: Float = 1f,
    @SerializedName("distance")
    val distance: Double? = null,
    @SerializedName("fee")
    val fee: Double? = null
) : Parcelable
