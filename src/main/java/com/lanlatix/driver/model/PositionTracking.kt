/*
 * Records one tracked position, with coordinates, time and tracking type, sent as JSON with
 * object_id, object_type, tracked_at and tracking_type keys, and parcels it. writeToParcel writes
 * the six fields in declaration order. The private Parcel constructor reads them back in that same
 * order, and Creator calls it. objectType defaults to "Location".
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

data class PositionTracking(
    @SerializedName("object_id")
    val locationId: Int,
    @SerializedName("object_type")
    val objectType: String? = "Location",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    @SerializedName("tracked_at")
    val trackedAt: Date?,
    @SerializedName("tracking_type")
    val trackingType: String
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order; trackingType is non-null here because writeToParcel
     * always writes a non-null String, while trackedAt may come back null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readSerializable() as Date?,
        parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(locationId)
        parcel.writeString(objectType)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        // Date is stored through Java serialization, and readSerializable in the constructor casts
        // it back.
        parcel.writeSerializable(trackedAt)
        parcel.writeString(trackingType)
    }

    class Creator : Parcelable.Creator<PositionTracking> {
        override fun createFromParcel(parcel: Parcel): PositionTracking {
            return PositionTracking(parcel)
        }

        override fun newArray(size: Int): Array<PositionTracking?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PositionTracking> = Creator()
    }
}
