/*
 * Carries a proposed date and location services for one shipment address inside a quote request,
 * using PascalCase Gson keys and a Parcelable round trip.
 */
package com.lanlatix.driver.data.load_board.model.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TransitTime(
    @SerializedName("ShipmentAddressId") val shipmentAddressId: String,
    @SerializedName("ProposedDate") val proposedDate: String,
    @SerializedName("LocationServices") val locationServices: List<String>,
): Parcelable {
    /**
     * Reads the address id, then the date, then the list, which is the order writeToParcel uses,
     * and a null for any of them in the parcel throws at the !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shipmentAddressId)
        parcel.writeString(proposedDate)
        parcel.writeStringList(locationServices)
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
