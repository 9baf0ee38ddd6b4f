/*
 * Holds a driver's onboarding identifiers, which Gson fills from the annotated JSON names, and
 * passes them through an Android Parcel as four nullable strings.
 */
package com.lanlatix.driver.data.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DriverOnboardingInfo(
    @SerializedName("id")
    val id: String?,

    @SerializedName("phone")
    val phone: String?,

    @SerializedName("training_code")
    val trainingCode: String?,

    @SerializedName("aggregate_id")
    val aggregateId: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<DriverOnboardingInfo> {
        override fun createFromParcel(parcel: Parcel): DriverOnboardingInfo {
            // Reads id, phone, trainingCode and aggregateId in the same order that writeToParcel
            // writes them, so swapping the order on one side alone would shift values into the
            // wrong fields.
            return DriverOnboardingInfo(
                id = parcel.readString(),
                phone = parcel.readString(),
                trainingCode = parcel.readString(),
                aggregateId = parcel.readString()
            )
        }

        /**
         * Used by the platform to build typed arrays, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<DriverOnboardingInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(phone)
        dest.writeString(trainingCode)
        dest.writeString(aggregateId)
    }
}
