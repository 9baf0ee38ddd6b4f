/*
 * Carries one service-area setting, the license expiration limit in days taken from the JSON field
 * license_expiration_date_limit_days, and parcels it as a single int.
 */
package com.lanlatix.driver.model.apiresult

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class SettingServiceAreaModel(
    @SerializedName("license_expiration_date_limit_days")
    var licenseExpirationDateLimitDays: Int = 0
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        licenseExpirationDateLimitDays = parcel.readInt()
    )

    /**
     * One int is written with no null flag because the property is a non-null Int that defaults to
     * 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(licenseExpirationDateLimitDays)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettingServiceAreaModel> = object : Parcelable.Creator<SettingServiceAreaModel> {

            override fun createFromParcel(parcel: Parcel) = SettingServiceAreaModel(parcel)

            override fun newArray(size: Int) = arrayOfNulls<SettingServiceAreaModel>(size)
        }
    }
}
