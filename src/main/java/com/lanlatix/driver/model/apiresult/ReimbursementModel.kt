/*
 * Describes one reimbursement item with its fees, confirmation state and attached NotePicture; the
 * companion constants name the waiting time, parking and tolls kinds. It is mapped from JSON by
 * Gson and passed between components as a Parcelable. Strings go through writeString and
 * readString, which carry null on their own, while every other nullable field is preceded by an
 * int presence flag. The private constructor mirrors writeToParcel field by field, so adding or
 * reordering a property means changing both.
 */
package com.lanlatix.driver.model.apiresult

import android.os.Parcel
import android.os.Parcelable

import com.lanlatix.driver.model.NotePicture
import com.google.gson.annotations.SerializedName

data class ReimbursementModel(
    var name: String? = null,
    var type: String? = null,
    @SerializedName("location_id")
    var locationID: String? = null,
    @SerializedName("display_fees")
    var displayFees: String? = null,
    var notePicture: NotePicture? = null,
    var fees: Double? = 0.0,
    @SerializedName("is_confirmed")
    var isConfirmed: Boolean? = false,
    @SerializedName("reimbursement_type")
    var reimbursementType: String? = null,
    var vehicleTypeReimbursementId: Int? = 0,
    var reimbursementStatus: String? = null
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        name = parcel.readString(),
        type = parcel.readString(),
        locationID = parcel.readString(),
        displayFees = parcel.readString(),
        notePicture = parcel.run { if (readInt() == 0) null else NotePicture.CREATOR.createFromParcel(this) },
        fees = parcel.run { if (readInt() == 0) null else readDouble() },
        isConfirmed = parcel.run { if (readInt() == 0) null else readInt() != 0 },
        reimbursementType = parcel.readString(),
        vehicleTypeReimbursementId = parcel.run { if (readInt() == 0) null else readInt() },
        reimbursementStatus = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        writeString(type)
        writeString(locationID)
        writeString(displayFees)

        // The !! re-reads the var after the null check, because Kotlin cannot smart-cast a mutable
        // property.
        if (notePicture == null) writeInt(0) else {
            writeInt(1)
            notePicture!!.writeToParcel(parcel, flags)
        }

        if (fees == null) writeInt(0) else {
            writeInt(1)
            writeDouble(fees!!)
        }

        if (isConfirmed == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (isConfirmed!!) 1 else 0)
        }

        writeString(reimbursementType)

        // The default of 0 is written as flag 1 followed by 0, so it comes back as 0, not null.
        if (vehicleTypeReimbursementId == null) writeInt(0) else {
            writeInt(1)
            writeInt(vehicleTypeReimbursementId!!)
        }

        writeString(reimbursementStatus)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReimbursementModel> = object : Parcelable.Creator<ReimbursementModel> {

            override fun createFromParcel(parcel: Parcel) = ReimbursementModel(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ReimbursementModel>(size)
        }
        const val REIMBURSEMENT_WAITINGTIME = "waiting_time"
        const val REIMBURSEMENT_PARKING = "parking"
        const val REIMBURSEMENT_TOLLS = "tolls"
    }
}
