/*
 * Pairs an id with a name, parsed by Gson and passed between components as a Parcelable that
 * writes and reads id then name.
 */
package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson matches id by its property name, because only name carries an explicit key.
 */
data class TransportType(
    val id: String,
    @SerializedName("name") val name: String
): Parcelable {
    /**
     * Both strings must be non-null in the parcel, or the !! throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransportType> {
        override fun createFromParcel(parcel: Parcel): TransportType {
            return TransportType(parcel)
        }

        override fun newArray(size: Int): Array<TransportType?> {
            return arrayOfNulls(size)
        }
    }
}
