/*
 * Gson-mapped, parcelable set of load addresses: one required pickup, an optional last destination
 * and a list of destinations.
 */
package com.lanlatix.driver.data.load_board.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Addresses(
    @SerializedName("pickup") val pickup: LocationDetail,
    @SerializedName("lastDestination") val lastDestination: LocationDetail?,
    @SerializedName("destinations") val destinations: List<LocationDetail>
) : Parcelable
