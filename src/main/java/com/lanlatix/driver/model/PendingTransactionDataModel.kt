/*
 * Holds a pending transaction's completion time, id and net driver earning, mapped from JSON keys,
 * and parcels them in a fixed order. Nullable numbers are preceded by a 0/1 presence flag that
 * Creator reads before deciding whether to read the value. Defaults only apply on direct
 * construction; a parcel that carried null restores null.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PendingTransactionDataModel(
    @SerializedName("completed_at")
    var completedAt: Long? = 0,
    var id: String? = "",
    @SerializedName("driver_earning_net")
    var driverEarningNet: Double? = 0.0,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (completedAt == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The properties are var, so Kotlin cannot smart-cast after the null check and !! is
            // needed.
            parcel.writeLong(completedAt!!)
        }
        parcel.writeString(id)
        if (driverEarningNet == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(driverEarningNet!!)
        }
    }

    /**
     * Reads completedAt flag and long, then id, then the earning flag and double, matching
     * writeToParcel's order exactly.
     */
    class Creator : Parcelable.Creator<PendingTransactionDataModel> {
        override fun createFromParcel(parcel: Parcel): PendingTransactionDataModel {
            return PendingTransactionDataModel(
                completedAt = if (parcel.readInt() == 0) null else parcel.readLong(),
                id = parcel.readString(),
                driverEarningNet = if (parcel.readInt() == 0) null else parcel.readDouble(),
            )
        }

        override fun newArray(size: Int): Array<PendingTransactionDataModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingTransactionDataModel> = Creator()
    }
}
