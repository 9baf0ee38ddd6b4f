/*
 * Holds one day's earnings figures and parcels them as a flat record with no presence flags. This
 * lets the record be embedded directly in the parcels of the weekly and history models.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EarningIncomeModel(
    @SerializedName("day_of_week") var dayOfWeek: Int,
    var completed: Int,
    var currency: String?,
    @SerializedName("total_fees") var totalFees: Double,
    @SerializedName("from_date") var fromDate: Long,
    @SerializedName("to_date")var toDate: Long,
    var day: Long

): Parcelable{
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order of these writes is the record layout. Moving a write without matching
        // createFromParcel misaligns every read that follows it.
        dest.writeInt(dayOfWeek)
        dest.writeInt(completed)
        dest.writeString(currency)
        dest.writeDouble(totalFees)
        dest.writeLong(fromDate)
        dest.writeLong(toDate)
        dest.writeLong(day)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<EarningIncomeModel> {
            override fun createFromParcel(parcel: Parcel): EarningIncomeModel {
                // Constructor arguments are evaluated left to right, so the reads follow
                // writeToParcel's order: two ints, a string, a double, then three longs.
                return EarningIncomeModel(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong()

                )
            }

            override fun newArray(size: Int): Array<EarningIncomeModel?> {
                return arrayOfNulls(size)
            }

        }
    }
}
