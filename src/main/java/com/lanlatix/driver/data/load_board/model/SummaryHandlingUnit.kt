/*
 * Holds a handling unit's id, name and shipment count from JSON, and parcels them in the fixed
 * order id, name, count. createFromParcel must read them back in that same order.
 */
package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SummaryHandlingUnit(
    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("totalShipment")
    val totalShipment:Int
):Parcelable {

    companion object CREATOR : Parcelable.Creator<SummaryHandlingUnit> {
        /**
         * Both strings are read with !!, so a null id or name in the parcel throws instead of
         * building an object.
         */
        override fun createFromParcel(parcel: Parcel) = SummaryHandlingUnit(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<SummaryHandlingUnit>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(totalShipment)
    }
} // data class SummaryHandlingUnit
