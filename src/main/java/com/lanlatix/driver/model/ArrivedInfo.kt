package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** Where and when the driver arrived at a location, as a booking push reports it. */
data class ArrivedInfo(
    @SerializedName("location_id")
    val locationId: Int = 0,
    @SerializedName("latitude")
    val latitude: Double = 0.0,
    @SerializedName("longitude")
    val longitude: Double = 0.0,
    /** Epoch seconds. */
    @SerializedName("arrived_at")
    val arrivedAt: Long = 0L
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(locationId)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeLong(arrivedAt)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ArrivedInfo> {
        // Reads in the order writeToParcel writes.
        override fun createFromParcel(parcel: Parcel): ArrivedInfo =
            ArrivedInfo(parcel.readInt(), parcel.readDouble(), parcel.readDouble(), parcel.readLong())

        override fun newArray(size: Int): Array<ArrivedInfo?> = arrayOfNulls(size)
    }
}
