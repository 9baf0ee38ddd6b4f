/*
 * Wraps an optional GeometryLocationModel and parcels it as an int presence flag followed, when
 * the flag is 1, by the location's own fields written inline.
 */
package com.lanlatix.driver.map.map_v1.model

import android.os.Parcel
import android.os.Parcelable

data class GeometryModel constructor(
    var location: GeometryLocationModel? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag for the nullable location
        val location = location
        // A null location writes only flag 0, so the reader skips parsing a GeometryLocationModel.
        if (location == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        location.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GeometryModel> {
        override fun createFromParcel(parcel: Parcel): GeometryModel {
            // Flag 0 gives a null location; any other value passes the same parcel on so the
            // nested fields are read.
            return GeometryModel(
                if (parcel.readInt() == 0) null else GeometryLocationModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GeometryModel?> {
            return arrayOfNulls(size)
        }
    }
}
