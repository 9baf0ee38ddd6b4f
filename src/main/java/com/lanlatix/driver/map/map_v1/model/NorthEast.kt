/*
 * Holds a latitude and longitude pair and parcels both as two doubles, latitude first, with no
 * presence flags because neither can be null.
 */
package com.lanlatix.driver.map.map_v1.model

import android.os.Parcel
import android.os.Parcelable

data class NorthEast(
    val latitude: Double,
    val longitude: Double
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NorthEast> {
        override fun createFromParcel(parcel: Parcel): NorthEast {
            // Arguments are evaluated left to right, so the first double read becomes the
            // latitude.
            return NorthEast(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<NorthEast?> {
            return arrayOfNulls(size)
        }
    }
}
