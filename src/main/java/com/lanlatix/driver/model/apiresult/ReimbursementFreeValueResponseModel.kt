/*
 * Wraps a reimbursement response: an optional waiting time, an optional list of custom free values
 * and a list of Combination entries, all mapped by Gson and parcelable. A nullable field is
 * encoded with a leading int flag, 0 for null and 1 for present. A list is written as its size,
 * then each element through that element's own writeToParcel, and read back through its CREATOR.
 * The constructor and writeToParcel must keep the same field order and flags.
 */
package com.lanlatix.driver.model.apiresult

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class ReimbursementFreeValueResponseModel (
    @SerializedName("waiting_time")
    val waitingTime : Long? = 0,

    @SerializedName("custom")
    val custom : List<ReimbursementFreeValueCustom>? = null,

    @SerializedName("combinations")
    val combinations : List<Combination> = emptyList()
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        waitingTime = parcel.run { if (readInt() == 0) null else readLong() },
        custom = parcel.run {
            // A flag of 0 means the list was null. Otherwise the next int is the size: flag 1,
            // size 2, then two entries.
            if (readInt() != 0) {
                val size = readInt()
                ArrayList<ReimbursementFreeValueCustom>(size).apply {
                    repeat(size) { add(ReimbursementFreeValueCustom.CREATOR.createFromParcel(parcel)) }
                }
            } else null
        },
        combinations = parcel.run {
            val size = readInt()
            val arrayList = ArrayList<Combination>(size)
            repeat(size) { arrayList.add(Combination.CREATOR.createFromParcel(parcel)) }
            arrayList
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        if (waitingTime == null) writeInt(0) else {
            writeInt(1)
            writeLong(waitingTime)
        }

        if (custom == null) writeInt(0) else {
            writeInt(1)
            writeInt(custom.size)
            custom.forEach { it.writeToParcel(parcel, flags) }
        }

        // combinations is non-null, so it has no flag, and an empty list writes only a size of 0.
        writeInt(combinations.size)
        combinations.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementFreeValueResponseModel> =
            object : Parcelable.Creator<ReimbursementFreeValueResponseModel> {

                override fun createFromParcel(parcel: Parcel) = ReimbursementFreeValueResponseModel(parcel)

                override fun newArray(size: Int) = arrayOfNulls<ReimbursementFreeValueResponseModel>(size)
            }
    }
}
