/*
 * Pairs a page of earnings entries with its pagination data and parcels both. Both the list itself
 * and each entry in it may be null, so the writer emits a presence flag before the list and before
 * every element. The CREATOR reads the same flags in the same order to rebuild the list, then the
 * pagination.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable

data class EarningIncomeHistoryModel(
    var earningIncomeList: List<EarningIncomeModel?>? = null,
    var pagination: PaginationModel? = null
): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable value is preceded by 0 (null) or 1 (present)
        if (earningIncomeList == null){
            dest.writeInt(0)
        } else{
            dest.writeInt(1)
            // The size comes only after the presence flag, so an empty list is written as 1, 0
            // with no elements following.
            dest.writeInt(earningIncomeList!!.size)
            earningIncomeList!!.forEach {
                if (it == null) dest.writeInt(0)
                else {
                    dest.writeInt(1)
                    it.writeToParcel(dest, flags)
                }
            }
        }

        if (pagination == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            pagination!!.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EarningIncomeHistoryModel> {
            override fun createFromParcel(parcel: Parcel): EarningIncomeHistoryModel {
                val earningIncomeHistories:  ArrayList<EarningIncomeModel?>?

                earningIncomeHistories = if (parcel.readInt() == 0)
                    null
                else {
                    val length = parcel.readInt()
                    ArrayList<EarningIncomeModel?>(length).apply {
                        for (i in 0 until length) {
                            // For example, the list [entry, null] is read as flag 1, size 2, then
                            // 1 followed by an entry record, then 0, which gives a null slot.
                            this.add(if (parcel.readInt() == 0) null else EarningIncomeModel.CREATOR.createFromParcel(parcel))
                        }
                    }
                }

                val pagination: PaginationModel?

                pagination = if (parcel.readInt() == 0)
                    null
                else PaginationModel.CREATOR.createFromParcel(parcel)

                return EarningIncomeHistoryModel(earningIncomeHistories, pagination)
            }

            override fun newArray(size: Int): Array<EarningIncomeHistoryModel?> {
                return arrayOfNulls(size)
            }
        }

    }
}
