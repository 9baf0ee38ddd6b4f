/*
 * Groups an optional id, parking and tolls entries, and a list of reimbursement entries, and
 * parcels each nullable field as an int flag followed by its value. Nested
 * CustomReimbursementRequestBody values write themselves and are read back through their own
 * creator, which parcelableCreator looks up.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ReimbursementLocation (var id: Int? = null,
                                  var parking: CustomReimbursementRequestBody?= null,
                                  var tolls: CustomReimbursementRequestBody? = null,
                                  var reimbursements: List<CustomReimbursementRequestBody>?= null) : Parcelable
{
    // Kotlin evaluates arguments left to right, so these reads follow writeToParcel's order. For
    // id 5, no parking, tolls present and two reimbursements, the stream is 1, 5, 0, 1, tolls, 1,
    // 2, first, second.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcelableCreator<CustomReimbursementRequestBody>().createFromParcel(parcel),
        if(parcel.readInt() == 0) null else parcelableCreator<CustomReimbursementRequestBody>().createFromParcel(parcel),
        if (parcel.readInt() != 0) {
            val elements = parcel.readInt()
            ArrayList<CustomReimbursementRequestBody>(elements).apply {
                repeat(elements) {
                    add(parcelableCreator<CustomReimbursementRequestBody>().createFromParcel(parcel))
                }
            }
        } else null) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        }

        if (parking == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parking!!.writeToParcel(parcel, flags)
        }

        if (tolls == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tolls!!.writeToParcel(parcel, flags)
        }

        // A null list writes only 0. An empty list writes 1 then 0 and reads back as an empty
        // list, so it stays distinct from null.
        if (reimbursements == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(reimbursements!!.size)
            reimbursements!!.map {
                it.writeToParcel(parcel,flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ReimbursementLocation> {
        override fun createFromParcel(parcel: Parcel): ReimbursementLocation {
            return ReimbursementLocation(parcel)
        }

        override fun newArray(size: Int): Array<ReimbursementLocation?> {
            return arrayOfNulls(size)
        }
    }
}
