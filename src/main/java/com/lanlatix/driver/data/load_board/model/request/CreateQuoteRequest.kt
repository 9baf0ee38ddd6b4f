/*
 * Bundles a quote's services, transit times, price and shipment id into a request body with
 * PascalCase Gson keys, and also flattens it into a Parcel. Each list is written as its size
 * followed by the fields of every element, and the constructor reads that layout back in the same
 * order through each element's CREATOR.
 */
package com.lanlatix.driver.data.load_board.model.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class CreateQuoteRequest(
    @SerializedName("AdditionalServices") val additionalServices: List<AdditionalService>,
    @SerializedName("TransitTimes") val transitTimes: List<TransitTime>,
    @SerializedName("Price") val price: Double,
    @SerializedName("ShipmentId") val shipmentId: String
): Parcelable {
    /**
     * For example, two services and one transit time are parcelled as 2, service, service, 1,
     * transit time, price, shipment id, and reading any part out of order shifts every field after
     * it.
     */
    constructor(parcel: Parcel) : this(
        parcel.let {
            val len = it.readInt()
            val arr = ArrayList<AdditionalService>(len)
            repeat(len) {
                arr.add(AdditionalService.createFromParcel(parcel))
            }
            arr
        },
        parcel.let {
            val len = it.readInt()
            val arr = ArrayList<TransitTime>(len)
            repeat(len) {
                // TransitTime here resolves to the class in this package, so the three-field
                // layout written by writeToParcel is what gets read.
                arr.add(TransitTime.createFromParcel(parcel))
            }
            arr
        },
        parcel.readDouble(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeInt(additionalServices.size)
        additionalServices.forEach { it.writeToParcel(parcel, flags) }
        writeInt(transitTimes.size)
        transitTimes.forEach { it.writeToParcel(parcel, flags) }
        writeDouble(price)
        writeString(shipmentId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateQuoteRequest> {
        override fun createFromParcel(parcel: Parcel): CreateQuoteRequest {
            return CreateQuoteRequest(parcel)
        }

        override fun newArray(size: Int): Array<CreateQuoteRequest?> {
            return arrayOfNulls(size)
        }
    }
}
