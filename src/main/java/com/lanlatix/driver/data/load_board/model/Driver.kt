/*
 * Parcels a driver's rating and rating count as a double followed by an int, and reads them back
 * by position in that same order.
 */
package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Driver(
    @SerializedName("rating")
    val rating: Double,
    @SerializedName("ratingCount")
    val ratingCount: Int
): Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(rating)
        dest.writeInt(ratingCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Driver> {
        override fun createFromParcel(parcel: Parcel): Driver {
            // Arguments are evaluated left to right, so readDouble runs before readInt, in the
            // order they were written.
            return Driver(parcel.readDouble(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Driver?> {
            return arrayOfNulls(size)
        }
    }
}
