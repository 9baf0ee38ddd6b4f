/*
 * Holds the section_b and section_c lists of SectionModel from JSON and parcels them for passing
 * between Android components. Each list is written as a presence flag, its size, then every
 * element inline. createFromParcel reads section B fully before section C, mirroring the write
 * order. An empty list writes flag 1 and size 0 and reads back as an empty list, not null.
 */
package com.lanlatix.driver.data.service_areas.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VehicleAttributeCollegeModel(
    @SerializedName("section_b")
    val sectionB: List<SectionModel>?,
    @SerializedName("section_c")
    val sectionC: List<SectionModel>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, a sectionB of two items writes 1, 2, item0, item1, while a null sectionB
        // writes only 0 and no size.
        sectionB?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { model -> model.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)

        sectionC?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { model -> model.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VehicleAttributeCollegeModel> {
        override fun createFromParcel(parcel: Parcel): VehicleAttributeCollegeModel {
            return VehicleAttributeCollegeModel(
                if (parcel.readInt() != 0) {
                    // The size is read only after a nonzero flag, because a null list wrote no
                    // size at all.
                    mutableListOf<SectionModel>().apply {
                        val size = parcel.readInt()
                        repeat(size) {
                            add(SectionModel.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                },
                if (parcel.readInt() != 0) {
                    mutableListOf<SectionModel>().apply {
                        val size = parcel.readInt()
                        repeat(size) {
                            add(SectionModel.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<VehicleAttributeCollegeModel?> {
            return arrayOfNulls(size)
        }
    }
}
