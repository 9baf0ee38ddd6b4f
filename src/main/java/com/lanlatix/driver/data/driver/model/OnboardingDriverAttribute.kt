/*
 * Holds the driver details gathered during onboarding. Gson maps each snake_case JSON key onto a
 * nullable property, and the record can be passed between Android components as a Parcelable. A
 * Parcel carries no field names, so writeToParcel and Creator.createFromParcel must handle the
 * fields in the same sequence. CREATOR exposes Creator under the static name the Android framework
 * looks up. getStringAttributeByKey gives string access to most fields by their JSON key.
 */
package com.lanlatix.driver.data.driver.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OnboardingDriverAttribute(
    @SerializedName("citizen_id")
    val citizenId: String?,
    @SerializedName("license_number")
    val licenseNumber: String?,
    @SerializedName("emergency_contact_name")
    val emergencyContactName: String?,
    @SerializedName("emergency_contact_number")
    val emergencyContactNumber: String?,
    @SerializedName("emergency_contact_relationship")
    val emergencyContactRelationship: String?,
    @SerializedName("tax_id")
    val taxId: String?,
    @SerializedName("alternative_number")
    val alternativeNumber: String?,
    @SerializedName("bank_account_number")
    val bankAccountNumber: String?,
    @SerializedName("bank_account")
    val bankAccount: String?,
    @SerializedName("bank_name")
    val bankName: String?,
    val province: String?,
    val district: String?,
    @SerializedName("license_type")
    val licenseType: Int?,
    @SerializedName("license_expiration_date")
    val licenseExpirationDate: String?,
) : Parcelable {

    /**
     * Maps a JSON key to its string property. Both "alternative_number" and "alternate_number"
     * yield alternativeNumber. Any key not listed, including a null key, returns null, so
     * licenseType and licenseExpirationDate are not reachable here.
     */
    fun getStringAttributeByKey(key: String?): String? {
        return when (key) {
            "citizen_id" -> citizenId
            "license_number" -> licenseNumber
            "emergency_contact_name" -> emergencyContactName
            "emergency_contact_number" -> emergencyContactNumber
            "emergency_contact_relationship" -> emergencyContactRelationship
            "tax_id" -> taxId
            "alternative_number", "alternate_number" -> alternativeNumber
            "bank_account_number" -> bankAccountNumber
            "bank_account" -> bankAccount
            "bank_name" -> bankName
            "province" -> province
            "district" -> district
            else -> null
        }
    }

    /**
     * Writes the fields in constructor order. Any reordered, added or removed write needs the same
     * change in Creator.createFromParcel, or every later field is read from the wrong position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(citizenId)
        dest.writeString(licenseNumber)
        dest.writeString(emergencyContactName)
        dest.writeString(emergencyContactNumber)
        dest.writeString(emergencyContactRelationship)
        dest.writeString(taxId)
        dest.writeString(alternativeNumber)
        dest.writeString(bankAccountNumber)
        dest.writeString(bankAccount)
        dest.writeString(bankName)
        dest.writeString(province)
        dest.writeString(district)
        // Presence flag (0 = null, 1 = value follows) before the nullable int
        if (licenseType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // licenseType is smart-cast to Int here because the null branch was handled above.
            dest.writeInt(licenseType)
        }
        dest.writeString(licenseExpirationDate)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<OnboardingDriverAttribute> {
        override fun createFromParcel(parcel: Parcel): OnboardingDriverAttribute {
            // The licenseType argument reads the flag first and only then the value. A null
            // licenseType consumes one int, while a present one, say 3, consumes two (1 then 3),
            // which keeps licenseExpirationDate aligned.
            return OnboardingDriverAttribute(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        /**
         * Supports typed array creation; every slot starts as null.
         */
        override fun newArray(size: Int): Array<OnboardingDriverAttribute?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingDriverAttribute> = Creator()
    }
}
