/*
 * Holds one reimbursement entry mapped from JSON by Gson field names and passes it between Android
 * components as a Parcelable. The private parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. CREATOR is how the platform, and ReimbursementFreeValueResponseModel
 * for its list, rebuilds instances.
 */
package com.lanlatix.driver.model.apiresult

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ReimbursementFreeValueCustom (
    @SerializedName("vehicle_type_reimbursement_id")
    val vehicleTypeReimbursementId : Int = 0,

    @SerializedName("free_value")
    val freeValue : Double = 0.0,

    @SerializedName("reimbursement_name")
    val reimbursementName : String = ""
) : Parcelable {
    /**
     * The read order must match writeToParcel. The !! holds because reimbursementName is non-null
     * and is always written.
     */
    private constructor(parcel: Parcel) : this(
        vehicleTypeReimbursementId = parcel.readInt(),
        freeValue = parcel.readDouble(),
        reimbursementName = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(vehicleTypeReimbursementId)
        writeDouble(freeValue)
        writeString(reimbursementName)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementFreeValueCustom> = object : Parcelable.Creator<ReimbursementFreeValueCustom> {

            override fun createFromParcel(parcel: Parcel) = ReimbursementFreeValueCustom(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ReimbursementFreeValueCustom>(size)
        }
    }
}
