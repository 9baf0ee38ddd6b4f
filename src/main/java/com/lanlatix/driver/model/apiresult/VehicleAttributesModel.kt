/*
 * Holds one vehicle attribute (key, name, type, required flag, unit and an optional list of
 * ValuesAttribute items) and either sends it between Android components as a Parcel or builds it
 * from a loosely typed map. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order: two strings, the values block, a string, an int for isRequired, then a string.
 * parseHasMap fills only the keys the map contains.
 */
package com.lanlatix.driver.model.apiresult

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

data class VehicleAttributesModel(
    @SerializedName("attribute_key")
    var attributeKey: String? = "",
    var name: String? = "",
    var values: ArrayList<ValuesAttribute>? = null,
    @SerializedName("attribute_type")
    var attributeType: String? = "",
    @SerializedName("is_required")
    var isRequired: Boolean = false,
    var unit: String? = ""
) : Parcelable{
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleAttributesModel> =
            object : Parcelable.Creator<VehicleAttributesModel> {
                override fun createFromParcel(parcel: Parcel) = VehicleAttributesModel(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ArrayList<ValuesAttribute>().apply {
                        val len = parcel.readInt()
                        for (i in 0 until len) {
                            add(ValuesAttribute.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<VehicleAttributesModel>(size)
            }
        /**
         * Keys missing from the map keep the constructor defaults; any exception is printed and
         * the partly filled model is still returned.
         */
        fun parseHasMap(hashMap: Map<String, Any>): VehicleAttributesModel {
            val vehicleAttributeModel = VehicleAttributesModel()
            try {
                if (hashMap.containsKey("attribute_key")) {
                    vehicleAttributeModel.attributeKey =
                        hashMap["attribute_key"].toString()
                }
                if (hashMap.containsKey("name")) {
                    vehicleAttributeModel.name = hashMap["name"].toString()
                }
                if (hashMap.containsKey("attribute_type")) {
                    vehicleAttributeModel.attributeType =
                        hashMap["attribute_type"].toString()
                }
                if (hashMap.containsKey("unit")) {
                    vehicleAttributeModel.unit =
                        hashMap["unit"].toString()
                }
                if (hashMap.containsKey("is_required")) {
                    // toBoolean gives true only for the text "true" in any case, so a value such
                    // as 1 becomes false.
                    vehicleAttributeModel.isRequired =
                        hashMap["is_required"].toString().toBoolean()
                }
                if (hashMap.containsKey("values")) {
                    // If a later entry fails, the list keeps the items added before the failure.
                    vehicleAttributeModel.values = arrayListOf()
                    val valuesAttributeList = hashMap["values"] as ArrayList<Any>?
                    for (i in 0 until valuesAttributeList!!.size) {
                        // Each entry is turned into JSON text so Gson can map its keys onto
                        // ValuesAttribute fields.
                        val jsonObject = JSONObject(valuesAttributeList[i] as Map<*, *>)
                        val valuesAttribute = Gson().fromJson(
                            jsonObject.toString(),
                            ValuesAttribute::class.java
                        )
                        vehicleAttributeModel.values!!.add(valuesAttribute)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return vehicleAttributeModel
        }
    }
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(attributeKey)
        writeString(name)
        // Writes 0 for a null list, or 1, the size and then each item, matching the reader above.
        values.let {
            if (it == null) writeInt(0)
            else {
                writeInt(1)
                writeInt(it.size)
                it.forEach { out -> out.writeToParcel(dest, flags) }
            }
        }
        writeString(attributeType)
        writeInt(if (isRequired) 1 else 0)
        writeString(unit)
    }
}
