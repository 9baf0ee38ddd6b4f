/*
 * Bundles a page of bookings with its pagination data so both can travel in one Parcel. The list
 * is written as a null marker, a count and each booking through writeParcelable, while pagination
 * is written inline by its own writeToParcel and so must be read back through
 * PaginationModel.CREATOR rather than readParcelable.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class BookingHistoryModel(
    var bookingList: List<BookingModel>? = null,
    var paginationModel: PaginationModel? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes 1 then 0, keeping it distinct from a null list, which writes a
        // single 0, and two bookings write 1, 2, then two parcelables.
        if (bookingList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(bookingList?.size ?: 0)
            bookingList?.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        if (paginationModel == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            paginationModel?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BookingHistoryModel> {
        override fun createFromParcel(parcel: Parcel): BookingHistoryModel {
            // Null marker, then the element count followed by each booking
            val bookingList = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                val list = ArrayList<BookingModel?>(size)
                for (i in 0 until size) {
                    list.add(parcel.readParcelable(BookingHistoryModel::class.java.classLoader))
                }
                // readParcelable returns nullable values, so the list is cast to non-null elements
                // without any check.
                @Suppress("UNCHECKED_CAST")
                list as List<BookingModel>
            }
            val paginationModel = if (parcel.readInt() != 0) PaginationModel.CREATOR.createFromParcel(parcel) else null
            return BookingHistoryModel(
                bookingList,
                paginationModel
            )
        }

        override fun newArray(size: Int): Array<BookingHistoryModel?> {
            return arrayOfNulls(size)
        }
    }
}
