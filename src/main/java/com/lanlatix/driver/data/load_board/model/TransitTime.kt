/*
 * Holds a transit-time entry read from JSON under the Gson keys and lets it pass between Android
 * components as a Parcelable. The Parcel constructor reads the four fields in the same order that
 * writeToParcel writes them, and CREATOR rebuilds instances from that stream.
 */
package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TransitTime(
    @SerializedName("createdAt") val createdAt: String,
    @SerializedName("locationServices") val locationServices: List<String>?,
    @SerializedName("proposedDate") val proposedDate: String?,
    @SerializedName("shipmentAddressId") val shipmentAddressId: String
): Parcelable {
    /**
     * A null createdAt or shipmentAddressId in the parcel makes the !! throw, while
     * locationServices and proposedDate may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeStringList(locationServices)
        parcel.writeString(proposedDate)
        parcel.writeString(shipmentAddressId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransitTime> {
        override fun createFromParcel(parcel: Parcel): TransitTime {
            return TransitTime(parcel)
        }

        override fun newArray(size: Int): Array<TransitTime?> {
            return arrayOfNulls(size)
        }
    }
}
