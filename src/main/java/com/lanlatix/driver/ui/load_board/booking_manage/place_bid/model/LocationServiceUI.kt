/*
 * Holds one location service and its accept state as a Parcelable. isAccept is written as a single
 * 0 when it is null, or as 1 followed by 1 for true or 0 for false.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model

import android.os.Parcel
import android.os.Parcelable

data class LocationServiceUI(
    val id: String,
    val name: String,
    var isAccept: Boolean? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(id)
            writeString(name)
            // Null flag first, then the value
            val accept = isAccept
            if (accept == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (accept) 1 else 0)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LocationServiceUI> {
            override fun createFromParcel(parcel: Parcel): LocationServiceUI {
                // The first readInt is the flag, and the second runs only when the flag is
                // non-zero, which keeps the reads in step with writeToParcel.
                return LocationServiceUI(
                    id = parcel.readString()!!,
                    name = parcel.readString()!!,
                    isAccept = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<LocationServiceUI?> {
                return arrayOfNulls(size)
            }
        }
    }
}
