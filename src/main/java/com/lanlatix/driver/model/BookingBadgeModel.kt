/*
 * Carries one booking badge with its amount, price and relation type from JSON, and parcels it
 * field by field. Each nullable number is preceded by a 1 or 0 int marker, while strings are
 * written directly, and createFromParcel reads in the same order, so adding or reordering a field
 * means changing both methods.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BookingBadgeModel(
    val id: Long?,
    val name: String?,
    @SerializedName("selected_amount")
    val selectedAmount: Int?,
    @SerializedName("badgeable_relation_id")
    val badgeableRelationId: Int?,
    @SerializedName("badgeable_relation_type")
    val badgeableRelationType: String?,
    @SerializedName("unit_price")
    val unitPrice: Double?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<BookingBadgeModel> {
        const val COMPANY_TYPE_BADGE = "CompanyBadge"
        const val VEHICLE_TYPE_BADGE = "VehicleTypeBadge"

        /**
         * A 0 marker means null and skips the value read, so a null id takes one int and a set id
         * an int plus a long.
         */
        override fun createFromParcel(parcel: Parcel): BookingBadgeModel {
            return BookingBadgeModel(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
            )
        }

        override fun newArray(size: Int): Array<BookingBadgeModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        dest.writeString(name)
        if (selectedAmount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(selectedAmount)
        }
        if (badgeableRelationId == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(badgeableRelationId)
        }
        dest.writeString(badgeableRelationType)
        // A unitPrice of 12.5 is written as 1 and then the double 12.5, while null writes only 0.
        if (unitPrice == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(unitPrice)
        }
    }
}
