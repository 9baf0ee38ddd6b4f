package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A driver's bid on a shipment: the price, its state and the times the driver proposed per stop.
 * The cargo API names its fields in camelCase.
 */
data class Quote(
    @SerializedName("id")
    val id: String? = null,
    /** The bidding driver, as a string id. */
    @SerializedName("driverId")
    val driverId: String? = null,
    @SerializedName("price")
    val price: Double = 0.0,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("createdDate")
    val createdDate: String? = null,
    /** The proposed times, one per stop; createdAt of each is when the bid was placed. */
    @SerializedName("transitTimes")
    val transitTimes: List<TransitTime>? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(driverId)
        parcel.writeDouble(price)
        parcel.writeString(currency)
        parcel.writeString(status)
        parcel.writeString(createdDate)
        parcel.writeTypedList(transitTimes)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Quote> {
        // Reads in the order writeToParcel writes.
        override fun createFromParcel(parcel: Parcel): Quote = Quote(
            parcel.readString(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(TransitTime.CREATOR),
        )

        override fun newArray(size: Int): Array<Quote?> = arrayOfNulls(size)
    }
}
