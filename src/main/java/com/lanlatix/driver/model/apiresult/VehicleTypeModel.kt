/*
 * Holds one vehicle type, filled from JSON through the Gson field names, from a raw key/value map
 * through parseHashMap, or from a Parcel through Creator. writeToParcel and
 * Creator.createFromParcel form one wire format: fields go in constructor order, and each nullable
 * non-string field is preceded by an Int flag, 1 for present and 0 for null. Any change to one
 * side must be mirrored in the other, or every later field is misread. equals and hashCode cover
 * only the scalar fields, and getPopup searches the popups list by type.
 */
package com.lanlatix.driver.model.apiresult

import android.os.Parcel
import android.os.Parcelable
import com.lanlatix.driver.data.popups.models.PopupEyePopups
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * The explicit equals, hashCode and toString below replace the ones a data class would generate,
 * so only copy and the componentN functions come from the data class; vehicleAttributes is private
 * and is set only by the constructor, parseHashMap or the parcel.
 */
data class VehicleTypeModel(
    var id: String? = "",
    var name: String? = "",
    @SerializedName("created_at")
    var createdAt: Long? = 0,
    @SerializedName("updated_at")
    var updatedAt: Long? = 0,
    @SerializedName("service_type_id")
    var serviceTypeId: String? = "",
    var isChecked: Boolean? = false,
    var isStatus: Boolean? = false,
    @SerializedName("free_reimbursements_cap_fullday")
    var freeReimbursementsCapFullday: Double? = 0.0,
    var popups: List<PopupEyePopups>? = null,
    var coding_day_rule: Map<String, List<Int>>? = null,
    @SerializedName("vehicle_attributes")
    private var vehicleAttributes: ArrayList<VehicleAttributesModel>? = null,
    var settings: VehicleSettings? = null,
    @SerializedName("is_saver")
    val isSaver: Boolean? = false
) : Parcelable {


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleTypeModel> = Creator()

        // Builds a model from a raw key/value map; on a parse error the fields read so far are kept.
        @JvmStatic
        fun parseHashMap(hashMap: Map<String, Any>): VehicleTypeModel {
            val vehicle = VehicleTypeModel()
            try {

                if (hashMap.containsKey("id")) {
                    vehicle.id = hashMap["id"].toString();
                }

                if (hashMap.containsKey("name")) {
                    vehicle.name = hashMap["name"].toString();
                }

                if (hashMap.containsKey("status")) {
                    // String.toBoolean is true only for "true" in any case, so a value such as "1"
                    // or 1 yields false.
                    vehicle.isStatus = hashMap["status"].toString().toBoolean();
                }

                if (hashMap.containsKey("service_type_id")) {
                    vehicle.serviceTypeId = hashMap["service_type_id"].toString();
                }

                if (hashMap.containsKey("vehicle_attributes")) {
                    // The list is created before the cast below, so a value that is not an
                    // ArrayList throws into the catch and leaves an empty list rather than null.
                    vehicle.vehicleAttributes = ArrayList();
                    val attributeList =
                        hashMap["vehicle_attributes"] as java.util.ArrayList<*>;
                    for (i in attributeList.indices) {
                        // Each element must itself be a Map; a non-map element aborts the loop,
                        // keeping the attributes already added.
                        val hashAttribute = attributeList[i] as Map<String, Any>;
                        val attribute = VehicleAttributesModel.parseHasMap(hashAttribute);
                        vehicle.vehicleAttributes!!.add(attribute);
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace();
            }
            return vehicle;
        }
    }

    class Creator : Parcelable.Creator<VehicleTypeModel> {
        /**
         * Reads in exactly the order writeToParcel writes: for each flagged field, a 0 flag yields
         * null and nothing more is read for it.
         */
        override fun createFromParcel(parcel: Parcel): VehicleTypeModel {
            val id = parcel.readString()
            val name = parcel.readString()
            val createdAt =
                if (parcel.readInt() == 0) null else parcel.readLong()
            val updatedAt = if (parcel.readInt() == 0) null else parcel.readLong()
            val serviceTypeId = parcel.readString()
            // Booleans take two Ints, the presence flag and then 1 or 0 for the value, so false
            // reads as flag 1 then value 0.
            val checked = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val status = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val freeReimbursementsCapFullday =
                if (parcel.readInt() == 0) null else parcel.readDouble()
            // The list is stored as a count followed by each popup's own parcel data, read back
            // with the parcelize creator for PopupEyePopups.
            val popups = if (parcel.readInt() == 0) null else parcel.run {
                val size: Int = readInt()
                val list = ArrayList<PopupEyePopups>(size)
                for (i in 0..<size) {
                    list.add(parcelableCreator<PopupEyePopups>().createFromParcel(this))
                }
                list
            }
            // Each entry is a key string, a list length and that many Ints; for example {"MON":
            // [1, 2]} is flag 1, size 1, "MON", 2, 1, 2.
            val coding_day_rule =
                if (parcel.readInt() == 0) null else parcel.run {
                    val size: Int = readInt()
                    val map = mutableMapOf<String, ArrayList<Int>>()
                    for (i in 0..<size) {
                        val key = readString()
                        val size: Int = readInt()
                        val list = ArrayList<Int>(size)
                        for (i in 0..<size) {
                            list.add(readInt())
                        }
                        map[key!!] = list
                    }
                    map
                }
            val vehicleAttributes =
                if (parcel.readInt() == 0) null else parcel.run {
                    val size: Int = readInt()
                    val list = ArrayList<VehicleAttributesModel>(size)
                    for (i in 0..<size) {
                        list.add(VehicleAttributesModel.CREATOR.createFromParcel(this))
                    }
                    list
                }

            val settings =
                if (parcel.readInt() == 0) null else VehicleSettings.CREATOR.createFromParcel(parcel)
            val isSaver = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            return VehicleTypeModel(
                id,
                name,
                createdAt,
                updatedAt,
                serviceTypeId,
                checked,
                status,
                freeReimbursementsCapFullday,
                popups,
                coding_day_rule,
                vehicleAttributes,
                settings,
                isSaver
            )
        }

        override fun newArray(size: Int): Array<VehicleTypeModel?> = arrayOfNulls(size)
    }


    /**
     * Only the eight scalar fields are compared; popups, coding_day_rule, vehicleAttributes,
     * settings and isSaver never affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VehicleTypeModel

        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (freeReimbursementsCapFullday != other.freeReimbursementsCapFullday) return false
        if (serviceTypeId != other.serviceTypeId) return false
        if (isChecked != other.isChecked) return false
        if (isStatus != other.isStatus) return false

        return true
    }

    /**
     * createdAt, updatedAt, isChecked and isStatus may be null; a null value hashes as 0.
     * freeReimbursementsCapFullday is left out, which equals tolerates.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + updatedAt.hashCode()
        result = 31 * result + serviceTypeId.hashCode()
        // A null isChecked and a false one both add 0, which keeps equal objects on equal hashes.
        result = 31 * result + (if (isChecked == true) 1 else 0)
        result = 31 * result + (if (isStatus == true) 1 else 0)
        return result
    }

    /**
     * Prints only id, name, both timestamps and serviceTypeId.
     */
    override fun toString(): String {
        return "VehicleTypeModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", created_at=" + createdAt +
                ", updated_at=" + updatedAt +
                ", service_type_id='" + serviceTypeId + '\'' +
                '}'
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings are written with writeString, which handles null itself, so id, name and
     * serviceTypeId get no presence flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        createdAt?.let { dest.writeInt(1); dest.writeLong(it) }
            ?: dest.writeInt(0)
        updatedAt?.let { dest.writeInt(1); dest.writeLong(it) }
            ?: dest.writeInt(0)
        dest.writeString(serviceTypeId)
        isChecked?.let { dest.writeInt(1); dest.writeInt(if (it) 1 else 0) }
            ?: dest.writeInt(0)
        isStatus?.let { dest.writeInt(1); dest.writeInt(if (it) 1 else 0) }
            ?: dest.writeInt(0)
        freeReimbursementsCapFullday?.let { dest.writeInt(1); dest.writeDouble(it) }
            ?: dest.writeInt(0)
        // popups, coding_day_rule and vehicleAttributes write a flag, then an element count, then
        // each element, which is what the read loops in Creator rely on.
        popups?.let {
            dest.writeInt(1);
            dest.writeInt(it.size)
            it.forEach { popup ->
                popup.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)

        coding_day_rule?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { map ->
                dest.writeString(map.key)
                dest.writeInt(map.value.size)
                map.value.forEach { value ->
                    dest.writeInt(value)
                }
            }
        } ?: dest.writeInt(0)
        vehicleAttributes?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { attributes ->
                attributes.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)
        settings?.let { dest.writeInt(1); it.writeToParcel(dest, flags) }
            ?: dest.writeInt(0)
        isSaver?.let { dest.writeInt(1); dest.writeInt(if (it) 1 else 0) }
            ?: dest.writeInt(0)
    }

    /**
     * Returns the first popup whose popupType equals the given type, or null when the list is
     * null, empty or has no match.
     */
    fun getPopup(popupType: String): PopupEyePopups? {
        popups.apply {
            if (this.isNullOrEmpty()) return null

            this.forEach {
                if (it.popupType == popupType) {
                    // This return exits getPopup itself, not only the forEach lambda, since both
                    // lambdas are inline.
                    return it
                }
            }
        }
        return null
    }
}
