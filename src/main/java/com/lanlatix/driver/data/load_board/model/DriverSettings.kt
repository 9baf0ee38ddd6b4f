/*
 * Holds optional driver settings (an expiry time, a radius range and two URLs) and lets Android
 * pass them between components through a Parcel. writeToParcel writes the fields in declaration
 * order, and Creator rebuilds the object through the private constructor, which reads them back in
 * that same order, so the two must change together.
 */
package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable

data class DriverSettings(
    val expiredTime: Int? = null,
    val minRadius: Int? = null,
    val maxRadius: Int? = null,
    val termConditionsUrl: String? = null,
    val cancelPolicyUrl: String? = null,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DriverSettings> = Creator()
    }

    class Creator : Parcelable.Creator<DriverSettings> {
        override fun createFromParcel(parcel: Parcel): DriverSettings {
            return DriverSettings(parcel)
        }

        override fun newArray(size: Int): Array<DriverSettings?> {
            return arrayOfNulls(size)
        }
    }

    // Each nullable Int is read as a presence flag followed by its value.
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        // Zero signals that no file descriptors are included.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // For example, expiredTime = 30 writes 1 then 30, while null writes only 0, so the reader
        // must skip the value read.
        if (expiredTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(expiredTime)
        }

        if (minRadius == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(minRadius)
        }

        if (maxRadius == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(maxRadius)
        }

        // writeString keeps null, and readString returns it.
        dest.writeString(termConditionsUrl)
        dest.writeString(cancelPolicyUrl)
    }
}
