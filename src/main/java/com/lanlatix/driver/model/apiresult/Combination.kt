package com.lanlatix.driver.model.apiresult

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A group of custom reimbursement types whose fees above their free values are covered together,
 * up to amount.
 */
data class Combination(
    @SerializedName("vehicle_type_reimbursement_ids")
    val vehicleTypeReimbursementIds: List<Long> = emptyList(),
    @SerializedName("amount")
    val amount: Double = 0.0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(vehicleTypeReimbursementIds.size)
        vehicleTypeReimbursementIds.forEach { parcel.writeLong(it) }
        parcel.writeDouble(amount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Combination> {
        // Reads the count, the ids, then the amount, as writeToParcel writes them.
        override fun createFromParcel(parcel: Parcel): Combination {
            val size = parcel.readInt()
            val ids = ArrayList<Long>(size)
            repeat(size) { ids.add(parcel.readLong()) }
            return Combination(ids, parcel.readDouble())
        }

        override fun newArray(size: Int): Array<Combination?> = arrayOfNulls(size)
    }
}
