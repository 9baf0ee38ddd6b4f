/*
 * Carries a service type id and name, writes them to a Parcel as a long then a string in the order
 * CREATOR reads them back, and can be built from a loosely typed map.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable

data class ServiceTypeModel(var id: Long = 0, var name: String? = null) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object{
        @JvmField
        val CREATOR = object : Parcelable.Creator<ServiceTypeModel> {
            override fun createFromParcel(parcel: Parcel): ServiceTypeModel {
                return ServiceTypeModel(parcel.readLong(), parcel.readString())
            }

            override fun newArray(size: Int): Array<ServiceTypeModel?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun parseHashMap(hashMap: Map<String, Any>): ServiceTypeModel {
            val serviceTypeModel = ServiceTypeModel()
            // Each value is turned into a string first, so id accepts a Long or a numeric string;
            // if toLong throws, for example on 12.0, the exception is printed, id stays 0 and name
            // stays null because its line is never reached.
            try {
                if (hashMap.containsKey("id")) serviceTypeModel.id =
                        ("" + hashMap["id"]).toLong()
                if (hashMap.containsKey("name")) serviceTypeModel.name =
                        "" + hashMap["name"]
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return serviceTypeModel
        }
    }
}
