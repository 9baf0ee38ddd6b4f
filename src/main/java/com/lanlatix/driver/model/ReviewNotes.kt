/*
 * Wraps an optional list of UnApproveNote and parcels it as a presence flag, then the element
 * count, then each note written by itself.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ReviewNotes(var notes: ArrayList<UnApproveNote>? = null) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else {
            val elements = parcel.readInt()
            ArrayList<UnApproveNote>(elements).apply{
                repeat(elements) {
                    add(parcelableCreator<UnApproveNote>().createFromParcel(parcel))
                }
            }
        }
    ) {
    }

    /**
     * For a null list it returns right after the 0 flag, so nothing else is written. An empty list
     * writes 1 then 0 and is read back as empty rather than null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (notes == null){
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(notes!!.size)
        notes!!.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewNotes> {
        override fun createFromParcel(parcel: Parcel): ReviewNotes {
            return ReviewNotes(parcel)
        }

        override fun newArray(size: Int): Array<ReviewNotes?> {
            return arrayOfNulls(size)
        }
    }
}
