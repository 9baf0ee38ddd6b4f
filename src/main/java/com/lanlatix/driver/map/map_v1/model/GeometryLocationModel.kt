/*
 * Holds a latitude and an optional longitude and parcels them as a double, then an int presence
 * flag, then the longitude only when the flag is 1.
 */
package com.lanlatix.driver.map.map_v1.model

import android.os.Parcel
import android.os.Parcelable

data class GeometryLocationModel constructor(
    var lat: Double = 0.0,
    var lng: Double? = 0.0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        // Presence flag for the nullable longitude
        val lng = lng
        // A null longitude writes flag 0 and stops, so (1.5, null) writes 1.5 and then 0.
        if (lng == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        parcel.writeDouble(lng)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeometryLocationModel> {
        override fun createFromParcel(parcel: Parcel): GeometryLocationModel {
            // The latitude is read before the flag, matching the order in which they were written.
            return GeometryLocationModel(
                parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<GeometryLocationModel?> {
            return arrayOfNulls(size)
        }
    }
}
