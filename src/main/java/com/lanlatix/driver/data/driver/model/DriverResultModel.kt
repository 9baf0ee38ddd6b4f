/*
 * Pairs a driver with an access token, read from the JSON keys object and access_token; both
 * properties stay mutable.
 */
package com.lanlatix.driver.data.driver.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class DriverResultModel(
    @SerializedName("object")
    var driverModel: DriverModel?,
    @SerializedName("access_token")
    var accessToken: String?
) : Parcelable
