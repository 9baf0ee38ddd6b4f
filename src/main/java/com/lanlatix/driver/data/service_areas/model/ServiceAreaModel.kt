/*
 * Holds one service area as read from JSON by the Gson key names and turns it into an Android
 * Parcel and back so it can pass between components. writeToParcel writes the eight strings in a
 * fixed order, then a presence flag, then the nested settings. CREATOR.createFromParcel reads them
 * back in that same order, so any field added, removed or moved must change in both places.
 */
package com.lanlatix.driver.data.service_areas.model

import android.os.Parcel
import android.os.Parcelable

import com.lanlatix.driver.model.apiresult.SettingServiceAreaModel
import com.google.gson.annotations.SerializedName

class ServiceAreaModel(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("country_code")
    var countryCode: String? = null,
    @SerializedName("driver_image_url")
    var driverImageUrl: String? = null,
    @SerializedName("citizen_id_front_image_url")
    var citizenIdFrontImageUrl: String? = null,
    @SerializedName("citizen_id_back_image_url")
    var citizenIdBackImageUrl: String? = null,
    @SerializedName("license_front_image_url")
    var licenseFrontImageUrl: String? = null,
    @SerializedName("license_back_image_url")
    var licenseBackImageUrl: String? = null,
    @SerializedName("settings")
    var settings: SettingServiceAreaModel? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(countryCode)
        parcel.writeString(driverImageUrl)
        parcel.writeString(citizenIdFrontImageUrl)
        parcel.writeString(citizenIdBackImageUrl)
        parcel.writeString(licenseFrontImageUrl)
        parcel.writeString(licenseBackImageUrl)
        // The int flag tells the reader whether nested data follows: 0 means settings was null and
        // nothing more is written, 1 means its fields come next.
        if (settings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Settings are written inline with no class name, so the reader must rebuild them with
            // SettingServiceAreaModel.CREATOR rather than a generic Parcelable read.
            settings!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceAreaModel> {
        override fun createFromParcel(parcel: Parcel): ServiceAreaModel {
            // The reads are positional and match the constructor order from id through
            // licenseBackImageUrl; a swapped pair would silently put one URL into another field.
            return ServiceAreaModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    // A 0 flag means nothing was written for settings, so no further data is
                    // consumed for them.
                    null
                } else {
                    SettingServiceAreaModel.CREATOR.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<ServiceAreaModel?> {
            return arrayOfNulls(size)
        }
    }
}
