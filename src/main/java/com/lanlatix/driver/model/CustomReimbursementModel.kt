/*
 * A reimbursement entry that Gson maps to and from JSON using the @SerializedName keys. It can
 * also be turned into a LocalReimbursement for local storage and passed between Android components
 * as a Parcelable. writeToParcel and Creator.createFromParcel must handle the fields in exactly
 * the same order. Before each nullable value (type, isConfirmed, notePicture) an int presence flag
 * is written. allowDriverEnterFee works out a flag from allowUserToEnterAmount, unit and amount.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.lanlatix.driver.data.reimbursement.local.LocalReimbursement
import com.lanlatix.driver.enums.ReimbursementType
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class CustomReimbursementModel(
    @SerializedName("id")
    var id: Int = 0,

    @SerializedName("booking_id")
    val bookingId: String,

    @SerializedName("location_id")
    val locationId: String,

    @SerializedName("type")
    val type: ReimbursementType?,

    @SerializedName("fees")
    var fees: Double,

    @SerializedName("path")
    var paths: MutableList<String> = arrayListOf(),

    @SerializedName("is_confirmed")
    val isConfirmed: Boolean? = null,

    @SerializedName("maximum_cap_per_location")
    val maximumCapPerLocation: Double = 0.0,

    @SerializedName("allow_user_to_enter_amount")
    val allowUserToEnterAmount: Boolean = false,

    @SerializedName("position")
    val position: Int = 0,

    @SerializedName("reimbursement_name")
    val reimbursementName: String = "",

    @SerializedName("is_header")
    val isHeader: Boolean = false,

    @SerializedName("display_position")
    val displayPosition: Int = -1,

    @SerializedName("vehicle_type_reimbursement_id")
    val vehicleTypeReimbursementId: Int = 0,

    @SerializedName("unit")
    val unit: Int = 0,

    @SerializedName("amount")
    val amount: Double = 0.0,

    @SerializedName("local_reimbursement_id")
    var localReimbursementId: Int = 0,

    @SerializedName("ltl_booking_id")
    var ltlBookingId: String? = "",

    @SerializedName("location_type")
    var locationType: String? = "",

    var pathTemp: MutableList<String> = arrayListOf(),

    var notePicture: NotePicture? = null,

    @SerializedName("allow_reimbursement_at_pickup")
    var allowReimbursementAtPickup: Boolean = false
) : Parcelable {
    // Renders the whole object, nested lists and notePicture included, as JSON. If Gson throws, it
    // returns the exception message instead, or an empty string when the message is null.
    override fun toString(): String {
        return try {
            Gson().toJson(this).toString()
        } catch (e: Exception) {
            e.message.orEmpty()
        }
    }

    // The local id comes from localReimbursementId, not id. paths are joined with commas, so
    // ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg". amount, unit, pathTemp, notePicture and the pickup
    // flag are not carried over.
    fun convertToLocalReimbursement(timeType: String): LocalReimbursement {
        return LocalReimbursement(
            id = localReimbursementId,
            bookingId = bookingId,
            locationId = locationId,
            type = type,
            fees = fees,
            path = paths.joinToString(","),
            isConfirmed = isConfirmed,
            timeType = timeType,
            vehicleTypeReimbursementId = vehicleTypeReimbursementId,
        )
    }

    // When allowUserToEnterAmount is true, the result is true only for an amount of 0 or less.
    // Otherwise units of 1 or more return true when amount < 1 (unit 2 with amount 5.0 gives
    // false). Any unit of 0 or below returns true whatever the amount (unit 0 with amount 5.0
    // gives true).
    fun allowDriverEnterFee(): Boolean {
        return if (allowUserToEnterAmount) {
            amount <= 0.0
        } else {
            when (unit) {
                1 -> amount == 0.0 || amount < 1
                else -> {
                    if (unit > 1) amount < 1 else true
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(bookingId)
        parcel.writeString(locationId)
        // The enum is stored by its constant name and restored with valueOf, which throws if that
        // name no longer exists.
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        parcel.writeDouble(fees)
        parcel.writeStringList(paths)
        // A presence flag followed by a 0/1 value keeps all three states (null, true, false)
        // across the parcel.
        if (isConfirmed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isConfirmed) 1 else 0)
        }
        parcel.writeDouble(maximumCapPerLocation)
        parcel.writeInt(if (allowUserToEnterAmount) 1 else 0)
        parcel.writeInt(position)
        parcel.writeString(reimbursementName)
        parcel.writeInt(if (isHeader) 1 else 0)
        parcel.writeInt(displayPosition)
        parcel.writeInt(vehicleTypeReimbursementId)
        parcel.writeInt(unit)
        parcel.writeDouble(amount)
        parcel.writeInt(localReimbursementId)
        parcel.writeString(ltlBookingId)
        parcel.writeString(locationType)
        parcel.writeStringList(pathTemp)
        // NotePicture writes its fields inline rather than through writeParcelable, so the reader
        // must call NotePicture.CREATOR directly after the flag.
        if (notePicture == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            notePicture?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (allowReimbursementAtPickup) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CustomReimbursementModel> {
        override fun createFromParcel(parcel: Parcel): CustomReimbursementModel {
            // Each read matches one write in writeToParcel, in order. The !! calls throw if a
            // non-null string or list field was missing. ltlBookingId and locationType are read
            // without !! because they are nullable.
            return CustomReimbursementModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else ReimbursementType.valueOf(parcel.readString()!!),
                parcel.readDouble(),
                parcel.createStringArrayList()!!,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readDouble(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()!!,
                if (parcel.readInt() != 0) {
                    NotePicture.CREATOR.createFromParcel(parcel)
                } else null,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CustomReimbursementModel?> {
            return arrayOfNulls(size)
        }
    }

    // Android looks up a static CREATOR field to rebuild parcels. @JvmField exposes this property
    // as that static field.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomReimbursementModel> = Creator()
    }
}
