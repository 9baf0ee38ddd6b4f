/*
 * Links one item id to the service ids chosen for it, serialised with PascalCase Gson keys and
 * parcelled as the id followed by the string list.
 */
package com.lanlatix.driver.data.load_board.model.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdditionalService(
    @SerializedName("ItemId") val itemId: String,
    @SerializedName("ServiceIds") val serviceIds: List<String>,
): Parcelable {
    /**
     * Unlike the nullable list in the model TransitTime, a null list here makes the !! throw while
     * unparcelling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(itemId)
        parcel.writeStringList(serviceIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdditionalService> {
        override fun createFromParcel(parcel: Parcel): AdditionalService {
            return AdditionalService(parcel)
        }

        override fun newArray(size: Int): Array<AdditionalService?> {
            return arrayOfNulls(size)
        }
    }
}
