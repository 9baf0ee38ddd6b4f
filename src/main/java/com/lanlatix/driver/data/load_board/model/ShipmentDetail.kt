/*
 * Holds one shipment's details as parsed from JSON by Gson using the SerializedName keys, and lets
 * Android pass it between components as a Parcel. writeToParcel emits all 24 fields in declaration
 * order, and CREATOR.createFromParcel reads them back by position in that same order. Because of
 * this, the two lists must stay aligned field for field and type for type.
 */
package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ShipmentDetail(
    @SerializedName("id")
    val id: String,

    @SerializedName("averagePrice")
    val averagePrice: Double,

    @SerializedName("bankAccount")
    val bankAccount: String?,

    @SerializedName("bankAccountNumber")
    val bankAccountNumber: String?,

    @SerializedName("bankCode")
    val bankCode: String?,

    @SerializedName("bankName")
    val bankName: String?,

    @SerializedName("bookedDate")
    val bookedDate: String?,

    @SerializedName("changedStatusDate")
    val changedStatusDate: String,

    @SerializedName("channelName")
    val channelName: String?,

    @SerializedName("completedDate")
    val completedDate: String?,

    @SerializedName("customerCurrency")
    val customerCurrency: String,

    @SerializedName("customerPrice")
    val customerPrice: Double,

    @SerializedName("driverId")
    val driverId: String?,

    @SerializedName("lowestPrice")
    val lowestPrice: Double,

    @SerializedName("paymentMethod")
    val paymentMethod: String?,

    @SerializedName("pickupDate")
    val pickupDate: String?,

    @SerializedName("progressStatus")
    val progressStatus: String,

    @SerializedName("totalDistance")
    val totalDistance: Double,

    @SerializedName("totalDuration")
    val totalDuration: Int,

    @SerializedName("totalItems")
    val totalItems: Int,

    @SerializedName("totalQuotes")
    val totalQuotes: Int,

    @SerializedName("totalTransitTime")
    val totalTransitTime: Int,

    @SerializedName("totalView")
    val totalView: Int,

    @SerializedName("totalWatching")
    val totalWatching: Int
) : Parcelable {
    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // to rebuild instances from a Parcel.
    companion object CREATOR : Parcelable.Creator<ShipmentDetail> {
        /**
         * Arguments are positional: the first readString becomes id and the next readDouble
         * becomes averagePrice, so inserting a field on one side only would shift every later
         * value. The non-null strings (id, changedStatusDate, customerCurrency, progressStatus)
         * use !!, so a null in those slots throws a NullPointerException instead of yielding an
         * object.
         */
        override fun createFromParcel(parcel: Parcel) = ShipmentDetail(
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readString(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
        )

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<ShipmentDetail>(size)
    }

    // Zero means the written contents include no file descriptors.
    override fun describeContents() = 0

    // flags is ignored. The nullable strings go through writeString, which accepts null, and
    // readString hands the same null back on the reading side.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeDouble(averagePrice)
        dest.writeString(bankAccount)
        dest.writeString(bankAccountNumber)
        dest.writeString(bankCode)
        dest.writeString(bankName)
        dest.writeString(bookedDate)
        dest.writeString(changedStatusDate)
        dest.writeString(channelName)
        dest.writeString(completedDate)
        dest.writeString(customerCurrency)
        dest.writeDouble(customerPrice)
        dest.writeString(driverId)
        dest.writeDouble(lowestPrice)
        dest.writeString(paymentMethod)
        dest.writeString(pickupDate)
        dest.writeString(progressStatus)
        dest.writeDouble(totalDistance)
        // From here on, six 4-byte ints are written, matching the six trailing readInt calls in
        // createFromParcel.
        dest.writeInt(totalDuration)
        dest.writeInt(totalItems)
        dest.writeInt(totalQuotes)
        dest.writeInt(totalTransitTime)
        dest.writeInt(totalView)
        dest.writeInt(totalWatching)
    }
} // data class ShipmentDetail
