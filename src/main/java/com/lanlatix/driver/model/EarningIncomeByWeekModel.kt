/*
 * Holds one week of earnings totals together with per-day entries and moves it between Android
 * components through a Parcel. writeToParcel writes the fields in a fixed order, and
 * createFromParcel in the companion CREATOR reads them back in that same order. Each day entry is
 * handled by EarningIncomeModel's own parcel code. Any change to field order or types must be made
 * on both sides together.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EarningIncomeByWeekModel(
    var currency: String?,
    @SerializedName("total_fees") var totalFees: Double,
    @SerializedName("from_date") var fromDate: Long,
    @SerializedName("to_date") var toDate: Long,
    var completed: Int,
    var upcoming: Int,
    var accepted: Int,
    @SerializedName("this_week") var thisWeek: List<EarningIncomeModel>?

): Parcelable {
    /**
     * The scalar fields are written first, in declaration order. The reader depends on this exact
     * sequence, so reordering a write without the matching read shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(currency)
        dest.writeDouble(totalFees)
        dest.writeLong(fromDate)
        dest.writeLong(toDate)
        dest.writeInt(completed)
        dest.writeInt(upcoming)
        dest.writeInt(accepted)
        // 0 marks a null list, 1 is followed by the size and the items
        if (thisWeek == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(thisWeek!!.size)
            thisWeek!!.forEach {
                // Items carry no null marker of their own, so the reader expects exactly size
                // consecutive EarningIncomeModel records.
                it.writeToParcel(dest, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR =
            object : Parcelable.Creator<EarningIncomeByWeekModel> {
                override fun createFromParcel(parcel: Parcel): EarningIncomeByWeekModel {
                    val currency = parcel.readString()
                    val totalFees = parcel.readDouble()
                    val fromDate = parcel.readLong()
                    val toDate = parcel.readLong()
                    val completed = parcel.readInt()
                    val upcoming = parcel.readInt()
                    val accepted = parcel.readInt()
                    val thisWeek: ArrayList<EarningIncomeModel>?

                    thisWeek = if (parcel.readInt() == 0)
                        null
                    else {
                        val length = parcel.readInt()
                        ArrayList<EarningIncomeModel>(length).apply {
                            for (i in 0 until length) {
                                this.add(EarningIncomeModel.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                    return EarningIncomeByWeekModel(
                        currency,
                        totalFees,
                        fromDate,
                        toDate,
                        completed,
                        upcoming,
                        accepted,
                        thisWeek
                    )
                }

                override fun newArray(size: Int): Array<EarningIncomeByWeekModel?> {
                    return arrayOfNulls(size)
                }

            }
    }
}
