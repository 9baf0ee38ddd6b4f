package com.lanlatix.driver.data.service_areas.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One section of the onboarding form. Section B groups its fields (identification, license,
 * other information, vehicle, bank or mobile wallet); section C holds the agreements.
 */
data class SectionModel(
    @SerializedName("identification")
    val identification: List<SectionItemModel>? = null,
    @SerializedName("license")
    val license: List<SectionItemModel>? = null,
    @SerializedName("other_information")
    val otherInformation: List<SectionItemModel>? = null,
    @SerializedName("your_vehicle")
    val yourVehicle: List<SectionItemModel>? = null,
    @SerializedName("bank_mobile_wallet")
    val bankMobileWallet: List<SectionItemModel>? = null,
    @SerializedName("agreements")
    val agreements: List<SectionItemModel>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        listOf(identification, license, otherInformation, yourVehicle, bankMobileWallet, agreements).forEach {
            parcel.writeTypedList(it)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SectionModel> {
        // Reads the lists in the order writeToParcel writes them.
        override fun createFromParcel(parcel: Parcel): SectionModel = SectionModel(
            parcel.createTypedArrayList(SectionItemModel),
            parcel.createTypedArrayList(SectionItemModel),
            parcel.createTypedArrayList(SectionItemModel),
            parcel.createTypedArrayList(SectionItemModel),
            parcel.createTypedArrayList(SectionItemModel),
            parcel.createTypedArrayList(SectionItemModel)
        )

        override fun newArray(size: Int): Array<SectionModel?> = arrayOfNulls(size)
    }
}
