/*
 * Carries a proof-of-delivery paper's id and tracking number between Android components as a
 * parcel.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable

data class PODPaperModel(
    var id: String? = null,
    var trackingNumber: String? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null, so either field may be absent; createFromParcel reads them
        // back in this same order.
        parcel.writeString(id)
        parcel.writeString(trackingNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PODPaperModel> {
            override fun createFromParcel(parcel: Parcel): PODPaperModel {
                return PODPaperModel(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<PODPaperModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
