/*
 * Holds the URLs of a driver's onboarding document images, which Gson fills from the JSON names in
 * the SerializedName annotations, plus a documentUrls map that Gson reads under its own field name
 * because it has no annotation. getStringAttributeByKey turns a short document key into one of the
 * fifteen URL fields. Instances travel between Android components in a Parcel. writeToParcel
 * writes the map first and then the fifteen strings in constructor order, and createFromParcel
 * must read them back in exactly that order, because Parcel values carry no names.
 */
package com.lanlatix.driver.data.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DriverOnboardingAttachmentModel(
    var documentUrls: HashMap<String, String>?,

    @SerializedName("vehicle_insurance_image_url")
    val vehicleInsuranceImageUrl: String?,

    @SerializedName("vehicle_tax_image_url")
    val vehicleTaxImageUrl: String?,

    @SerializedName("vehicle_plate_image_url")
    val vehiclePlateImageUrl: String?,

    @SerializedName("vehicle_car_image_url")
    val vehicleCarImageUrl: String?,

    @SerializedName("vehicle_or_cr_url")
    val vehicleOrCrUrl: String?,

    @SerializedName("book_bank_image_url")
    val bookBankImageUrl: String?,

    @SerializedName("citizen_id_front_image_url")
    val citizenIdFrontImageUrl: String?,

    @SerializedName("citizen_id_back_image_url")
    val citizenIdBackImageUrl: String?,

    @SerializedName("license_front_image_url")
    val licenseFrontImageUrl: String?,

    @SerializedName("license_back_image_url")
    val licenseBackImageUrl: String?,

    @SerializedName("digital_signature_image_url")
    val digitalSignatureImageUrl: String?,

    @SerializedName("vehicle_right_image_url")
    val vehicleRightImageUrl: String?,

    @SerializedName("vehicle_left_image_url")
    val vehicleLeftImageUrl: String?,

    @SerializedName("vehicle_back_image_url")
    val vehicleBackImageUrl: String?,

    @SerializedName("vehicle_license_image_url")
    val vehicleLicenseImageUrl: String?
) : Parcelable {
    /**
     * Keys resemble the JSON names without their URL ending: "vehicle_or_cr" gives vehicleOrCrUrl
     * and "digital_signature" gives digitalSignatureImageUrl. A null key, an unlisted key or a
     * full "_url" name such as "vehicle_or_cr_url" yields null, and documentUrls is never
     * consulted here.
     */
    fun getStringAttributeByKey(key: String?): String? {
        return when (key) {
            "vehicle_or_cr" -> {
                vehicleOrCrUrl
            }
            "vehicle_tax_image" -> {
                vehicleTaxImageUrl
            }
            "vehicle_plate_image" -> {
                vehiclePlateImageUrl
            }
            "vehicle_car_image" -> {
                vehicleCarImageUrl
            }
            "book_bank_image" -> {
                bookBankImageUrl
            }
            "citizen_id_front_image" -> {
                citizenIdFrontImageUrl
            }
            "citizen_id_back_image" -> {
                citizenIdBackImageUrl
            }
            "license_front_image" -> {
                licenseFrontImageUrl
            }
            "license_back_image" -> {
                licenseBackImageUrl
            }
            "digital_signature" -> {
                digitalSignatureImageUrl
            }
            "vehicle_right_image" -> {
                vehicleRightImageUrl
            }
            "vehicle_left_image" -> {
                vehicleLeftImageUrl
            }
            "vehicle_back_image" -> {
                vehicleBackImageUrl
            }
            "vehicle_license_image" -> {
                vehicleLicenseImageUrl
            }
            "vehicle_insurance_image" -> {
                vehicleInsuranceImageUrl
            }
            else -> null
        }
    }

    /**
     * Named CREATOR so the platform finds it as the class's static CREATOR field when it rebuilds
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DriverOnboardingAttachmentModel> {
        override fun createFromParcel(parcel: Parcel): DriverOnboardingAttachmentModel {
            // A leading 0 marks a null map, otherwise the size and key/value pairs follow
            val map = if (parcel.readInt() == 0) {
                null
            } else {
                // Reached only for the flag 1. An empty map is written as flag 1 and size 0 with
                // no pairs, so it comes back empty rather than null.
                val size = parcel.readInt()
                // The keys and values are typed nullable because readString can return null, and
                // the cast below relabels this same map without checking its entries.
                val map = HashMap<String?, String?>(size)
                repeat(size) {
                    // The key is read before the value, matching the pair order of writeToParcel;
                    // for example, a map {"a": "x"} arrives as 1, 1, "a", "x".
                    map[parcel.readString()] = parcel.readString()
                }
                map
            }

            @Suppress("UNCHECKED_CAST")
            return DriverOnboardingAttachmentModel(
                documentUrls = map as HashMap<String, String>?,
                vehicleInsuranceImageUrl = parcel.readString(),
                vehicleTaxImageUrl = parcel.readString(),
                vehiclePlateImageUrl = parcel.readString(),
                vehicleCarImageUrl = parcel.readString(),
                vehicleOrCrUrl = parcel.readString(),
                bookBankImageUrl = parcel.readString(),
                citizenIdFrontImageUrl = parcel.readString(),
                citizenIdBackImageUrl = parcel.readString(),
                licenseFrontImageUrl = parcel.readString(),
                licenseBackImageUrl = parcel.readString(),
                digitalSignatureImageUrl = parcel.readString(),
                vehicleRightImageUrl = parcel.readString(),
                vehicleLeftImageUrl = parcel.readString(),
                vehicleBackImageUrl = parcel.readString(),
                vehicleLicenseImageUrl = parcel.readString()
            )
        }

        /**
         * Lets the platform allocate a typed array when unparceling arrays of this model, with
         * every slot starting as null.
         */
        override fun newArray(size: Int): Array<DriverOnboardingAttachmentModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // documentUrls is a mutable var, so Kotlin cannot smart-cast it after this check, which is
        // why the lines below use !!.
        if (documentUrls == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The size comes before the pairs so that the reader knows how many key/value
            // readString pairs to take.
            dest.writeInt(documentUrls!!.size)
            documentUrls!!.forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
        }

        // These fifteen strings follow the constructor order, not the key order of
        // getStringAttributeByKey, and must match the reads in createFromParcel one for one.
        // writeString accepts null, so an absent URL still takes up its slot.
        dest.writeString(vehicleInsuranceImageUrl)
        dest.writeString(vehicleTaxImageUrl)
        dest.writeString(vehiclePlateImageUrl)
        dest.writeString(vehicleCarImageUrl)
        dest.writeString(vehicleOrCrUrl)
        dest.writeString(bookBankImageUrl)
        dest.writeString(citizenIdFrontImageUrl)
        dest.writeString(citizenIdBackImageUrl)
        dest.writeString(licenseFrontImageUrl)
        dest.writeString(licenseBackImageUrl)
        dest.writeString(digitalSignatureImageUrl)
        dest.writeString(vehicleRightImageUrl)
        dest.writeString(vehicleLeftImageUrl)
        dest.writeString(vehicleBackImageUrl)
        dest.writeString(vehicleLicenseImageUrl)
    }
}
