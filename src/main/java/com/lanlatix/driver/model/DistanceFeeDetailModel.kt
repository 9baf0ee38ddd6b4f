package com.lanlatix.driver.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The distance fee of a booking in the older form: the distance and its fee. */
@Parcelize
data class DistanceFeeDetailModel(
    @SerializedName("distance")
    val distance: Double? = null,
    @SerializedName("fee")
    val fee: Double? = null
) : Parcelable
