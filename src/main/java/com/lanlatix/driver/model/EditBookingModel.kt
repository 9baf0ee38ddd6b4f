/*
 * Identifies a booking whose changes await review and parcels its four fields in declaration
 * order. It implements Comparable so collections can be sorted by reviewChangesTimeoutAt alone,
 * earliest first. The identifier fields play no part in the ordering.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EditBookingModel(
    val bookingId: String? = "",
    val bookingCode: String? = "",
    @SerializedName("review_changes_timeout_at")
    var reviewChangesTimeoutAt: Long,
    @SerializedName("display_booking_number")
    var displayBookingNumber: String? = ""
) : Parcelable, Comparable<EditBookingModel> {
    /**
     * For timeouts of 100 and 200 this returns -1, so the earlier one sorts first. Equal timeouts
     * give 0 even when the booking ids differ.
     */
    override fun compareTo(other: EditBookingModel): Int {
        return when {
            reviewChangesTimeoutAt == other.reviewChangesTimeoutAt -> 0
            reviewChangesTimeoutAt < other.reviewChangesTimeoutAt -> -1
            else -> 1
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookingId)
        dest.writeString(bookingCode)
        dest.writeLong(reviewChangesTimeoutAt)
        dest.writeString(displayBookingNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditBookingModel> {
            override fun createFromParcel(parcel: Parcel): EditBookingModel {
                // The reads follow writeToParcel's order: string, string, long, string. readString
                // can return null, and the nullable properties accept it.
                return EditBookingModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<EditBookingModel?> {
                return arrayOfNulls(size)
            }

        }
    }
}
