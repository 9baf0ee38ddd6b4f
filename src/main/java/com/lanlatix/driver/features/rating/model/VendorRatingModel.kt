/*
 * Holds a vendor star rating, read by Gson from the "rating_star" key and carried between Android
 * components as a Parcelable holding one int.
 */
package com.lanlatix.driver.features.rating.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VendorRatingModel(
    @SerializedName("rating_star") val star: Int,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(star)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VendorRatingModel> {
            override fun createFromParcel(parcel: Parcel): VendorRatingModel {
                // Reads back the single int that writeToParcel wrote, so any new field must be
                // written and read in the same order.
                return VendorRatingModel(parcel.readInt())
            }

            override fun newArray(size: Int): Array<VendorRatingModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
