/*
 * Holds a vehicle record parsed from JSON through Gson field names and carries it between Android
 * components as a Parcelable. Two lookups scan the attached attribute list by key for a plate
 * number or a brand name. writeToParcel and the nested Creator must agree exactly on field order
 * and encoding, because the parcel stores no field names. Adding or moving a field therefore needs
 * the same change at the same position in both.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.lanlatix.driver.model.apiresult.ValuesAttribute
import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * so JSON fields that are absent keep these defaults, while an explicit JSON null still stores
 * null.
 */
data class VehicleModel(
    var id: String? = "",
    @SerializedName("plate_number")
    var plateNumber: String? = "",
    @SerializedName("number_passenger_seat")
    var numberPassengerSeat: Int? = 0,
    @SerializedName("carge_length")
    var cargeLength: Int? = 0,
    var length: Int? = 0,
    var height: Int? = 0,
    var width: Int? = 0,
    @SerializedName("created_at")
    var createdAt: Long? = 0L,
    @SerializedName("updated_at")
    var updatedAt: Long? = 0L,
    @SerializedName("vehicle_type_id")
    var vehicleTypeId: String? = "",
    @SerializedName("vehicle_type_name")
    var vehicleTypeName: String? = "",
    @SerializedName("driver_id")
    var driverId: String? = "",
    @SerializedName("fleet_partner_id")
    var fleetPartnerId: String? = "",
    @SerializedName("vehicle_attributes_array")
    var vehicleAttributesArray: ArrayList<ValuesAttribute>? = null,
    var photos: java.util.ArrayList<AttributePhotoModel>? = null
) : Parcelable {

    /**
     * Requires vehicleAttributesArray to be non-null. Matches the key "plate_number"
     * case-sensitively and skips entries with an empty value, so entries [plate_number:"",
     * plate_number:"B 1"] yield "B 1". Returns null when no entry qualifies.
     */
    val findPlateNumber: String?
        get() {
        for (attribute in vehicleAttributesArray!!) {
            if (attribute.key != null && attribute.key!!.compareTo("plate_number") == 0) {
                if (!TextUtils.isEmpty(attribute.value)) {
                    return attribute.value
                }
            }
        }
        return null
    }

    /**
     * Unlike findPlateNumber, the key match ignores case, and the first match is returned even
     * when its value is empty or null. An entry "Vehicle_Brand_Name" with value "" yields "".
     */
    fun getFindVehicleBrandName(): String? {
        for (attribute in vehicleAttributesArray!!) {
            if (attribute.key != null && attribute.key.equals("vehicle_brand_name", true)) {
                return attribute.value
            }
        }
        return null
    }


    /**
     * Fields are written in constructor order, which is the same order createFromParcel reads them
     * back positionally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(plateNumber)
        // A nullable number becomes a flag int, then the value only when it is present. A null
        // takes one int and 5 takes two, so the reader's flag checks stay aligned.
        if (numberPassengerSeat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(numberPassengerSeat!!)
        }
        if (cargeLength == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cargeLength!!)
        }
        if (length == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(length!!)
        }
        if (height == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(height!!)
        }
        if (width == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(width!!)
        }
        if (createdAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(createdAt!!)
        }
        if (updatedAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(updatedAt!!)
        }
        parcel.writeString(vehicleTypeId)
        parcel.writeString(vehicleTypeName)
        parcel.writeString(driverId)
        parcel.writeString(fleetPartnerId)
        if (vehicleAttributesArray == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the items so the reader knows how many ValuesAttribute
            // entries to rebuild. Each item must read back exactly what its own writeToParcel
            // wrote, or every later field shifts.
            parcel.writeInt(vehicleAttributesArray!!.size)
            for (i in vehicleAttributesArray!!.indices) {
                vehicleAttributesArray!![i].writeToParcel(parcel, flags)
            }
        }
        if (photos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(photos!!.size)
            for (i in photos!!.indices) {
                photos!![i].writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<VehicleModel> {
        // Nullable values are preceded by a 0/1 presence flag; lists carry their size before the items.
        override fun createFromParcel(parcel: Parcel): VehicleModel {
            return VehicleModel(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else {
                    // The size is read only after a flag of 1, mirroring the writer. It also
                    // presizes the list's capacity.
                    val size = parcel.readInt()
                    val list = ArrayList<ValuesAttribute>(size)
                    for (i in 0 until size) {
                        list.add(ValuesAttribute.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<AttributePhotoModel>(size)
                    for (i in 0 until size) {
                        // Photos are read last, matching their position at the end of
                        // writeToParcel.
                        list.add(AttributePhotoModel.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
            )
        }

        /**
         * Used by the framework when unparcelling arrays. The slots start null and are filled
         * later.
         */
        override fun newArray(size: Int): Array<VehicleModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleModel> = Creator()
    }
}
