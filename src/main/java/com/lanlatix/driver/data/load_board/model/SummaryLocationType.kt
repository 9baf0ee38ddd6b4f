/*
 * Holds a location type's name and shipment count, plus an id that may be null, from JSON, and
 * parcels them as id, name, count in that fixed order.
 */
package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The id property is filled from the JSON key locationServiceId, not "id".
 */
data class SummaryLocationType(
    @SerializedName("locationServiceId")
    val id: String?,

    @SerializedName("name")
    val name: String,

    @SerializedName("totalShipment")
    val totalShipment:Int
):Parcelable {

    companion object CREATOR : Parcelable.Creator<SummaryLocationType> {
        /**
         * id is read without !!, so a null written by writeToParcel comes back as null, while a
         * null name throws.
         */
        override fun createFromParcel(parcel: Parcel) = SummaryLocationType(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<SummaryLocationType>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(totalShipment)
    }
} // data class SummaryLocationType
