/*
 * Stores a recheck schedule value and the time the recheck watch was set. Gson serializes it under
 * the @SerializedName keys, and it is parceled as one double followed by one long.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RecheckWatchSetModel (@SerializedName("schedule_to_recheck")
                                 var schedule_to_recheck: Double = 0.0,
                                 @SerializedName("re_check_watch_set_at")
                                 var re_check_watch_set_at: Long = 0) : Parcelable
{
    // Reads in the same order writeToParcel writes, double first and then long; swapping them
    // would misread the values.
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(schedule_to_recheck)
        parcel.writeLong(re_check_watch_set_at)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecheckWatchSetModel> {
        override fun createFromParcel(parcel: Parcel): RecheckWatchSetModel {
            return RecheckWatchSetModel(parcel)
        }

        override fun newArray(size: Int): Array<RecheckWatchSetModel?> {
            return arrayOfNulls(size)
        }
    }
}
