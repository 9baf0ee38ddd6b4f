/*
 * Carries a latitude and an optional longitude using the same parcel layout as
 * GeometryLocationModel: the latitude, a presence flag, then the longitude if present.
 */
package com.lanlatix.driver.map.map_v1.model

import android.os.Parcel
import android.os.Parcelable

data class LocationModel(
    var latitude: Double = 0.0,
    var longitude: Double? = 0.0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        // Presence flag for the nullable longitude
        val longitude = longitude
        // A null longitude writes flag 0 and nothing after it, while (2.0, 3.0) writes 2.0, 1,
        // 3.0.
        if (longitude == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationModel> {
        override fun createFromParcel(parcel: Parcel): LocationModel {
            // Reads the fields in write order, and a nonzero flag means a longitude double
            // follows.
            return LocationModel(
                parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<LocationModel?> {
            return arrayOfNulls(size)
        }
    }
}
