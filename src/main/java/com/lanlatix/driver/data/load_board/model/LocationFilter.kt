/*
 * A search filter: an optional centre location and address plus a radius, which defaults to 5 "km"
 * and stays mutable after construction. It is parcelled by hand in a fixed field order. The
 * location is preceded by a 0/1 presence flag.
 */
package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable

data class LocationFilter(
    val location: Location?,
    val address: String?,
    var radius: Int = 5,
    val radiusUnit: String = "km"
) : Parcelable {
    /**
     * Reads must follow the write order below: flag, optional location, address, radius, unit.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Location.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing 0 without a location body lets the reader return null and move straight on to
        // the address.
        if (location == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            location.writeToParcel(parcel, flags)
        }
        parcel.writeString(address)
        parcel.writeInt(radius)
        // radiusUnit is never null, which is why the reader can use !! on it.
        parcel.writeString(radiusUnit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationFilter> = object : Parcelable.Creator<LocationFilter> {
            override fun createFromParcel(parcel: Parcel): LocationFilter {
                return LocationFilter(parcel)
            }

            override fun newArray(size: Int): Array<LocationFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
