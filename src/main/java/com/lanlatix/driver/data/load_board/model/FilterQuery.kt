/*
 * Holds a load-board filter query that Gson maps to fixed JSON keys and that Android can pass
 * between components as a Parcelable. writeToParcel writes the fields in declaration order, and
 * the Parcel constructor reads them back in that same order, so adding or reordering a field means
 * changing both together. The two LocationFilter lists use a presence flag followed by a count.
 * The string lists and strings rely on Parcel's own null markers.
 */
package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable
import com.lanlatix.driver.enums.LocationOptionFilterLTL
import com.google.gson.annotations.SerializedName

/**
 * tabFilter and sortFilterOrder have no defaults, so every caller must supply them.
 */
data class FilterQuery(
    @SerializedName("locationOptionFilter")
    var locationOptionFilter: Int = LocationOptionFilterLTL.LOCATION.value,
    @SerializedName("pickupsFilter")
    var pickupsFilter: List<LocationFilter>? = null,
    @SerializedName("deliveriesFilter")
    var deliveriesFilter: List<LocationFilter>? = null,
    @SerializedName("handlingUnitIdFilter")
    var handlingUnitIdFilter: List<String>? = null,
    @SerializedName("locationTypeIdFilter")
    var locationTypeIdFilter: List<String>? = null,
    @SerializedName("maxWeight")
    var maxWeight: Double = 200000.0,
    @SerializedName("pickupStartDateFilter")
    var pickupStartDateFilter: String? = null,
    @SerializedName("pickupEndDateFilter")
    var pickupEndDateFilter: String? = null,
    @SerializedName("sortFilter")
    var sortFilter: String = "",
    @SerializedName("tabFilter")
    var tabFilter: String,
    @SerializedName("currentUserId")
    var currentUserId: String? = null,
    @SerializedName("fromDate")
    var fromDate: String? = null,
    @SerializedName("toDate")
    var toDate: String? = null,
    @SerializedName("statusFilter")
    var statusFilter: String? = null,
    @SerializedName("sortFilterOrder")
    var sortFilterOrder: Int,
    @SerializedName("countryCode")
    var countryCode: String? = null,

) : Parcelable {
    /**
     * Reads must mirror writeToParcel exactly. sortFilter and tabFilter are non-null properties,
     * so their strings are asserted with !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt().let { pickFlag -> // read 1 flag
            if (pickFlag == 0) { // if null
                // A flag of 0 means the writer sent no count and no items, so nothing more is read
                // for this list.
                null
            } else { // otherwise
                val list = ArrayList<LocationFilter>()
                // The count comes before the items. For example, flag 1 with count 2 reads two
                // LocationFilter records, each using up exactly what its own writeToParcel wrote.
                // An empty list arrives as flag 1 with count 0 and becomes an empty list, not
                // null.
                repeat(parcel.readInt()) {
                    list.add(LocationFilter.CREATOR.createFromParcel(parcel))
                }
                list
            }
        },
        parcel.readInt().let { pickFlag -> // read 1 flag
            if (pickFlag == 0) { // if null
                null
            } else { // otherwise
                // Same layout as pickups, read second because it was written second.
                val list = ArrayList<LocationFilter>()
                repeat(parcel.readInt()) {
                    list.add(LocationFilter.CREATOR.createFromParcel(parcel))
                }
                list
            }
        },
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    /**
     * Naming the companion CREATOR lets Android's Parcelable machinery find it. newArray returns
     * slots that are all null.
     */
    companion object CREATOR : Parcelable.Creator<FilterQuery> {
        override fun createFromParcel(parcel: Parcel): FilterQuery {
            return FilterQuery(parcel)
        }

        override fun newArray(size: Int): Array<FilterQuery?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares that the content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(locationOptionFilter)
        // pickups list
        if (pickupsFilter == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The !! is needed because a mutable property cannot be smart-cast after the null
            // check.
            dest.writeInt(pickupsFilter!!.size)
            pickupsFilter!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        // deliveries list
        if (deliveriesFilter == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(deliveriesFilter!!.size)
            deliveriesFilter!!.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        // A null list is written as a marker that createStringArrayList turns back into null.
        dest.writeStringList(handlingUnitIdFilter)
        dest.writeStringList(locationTypeIdFilter)
        dest.writeDouble(maxWeight)
        dest.writeString(pickupStartDateFilter)
        dest.writeString(pickupEndDateFilter)
        dest.writeString(sortFilter)
        dest.writeString(tabFilter)
        dest.writeString(currentUserId)
        dest.writeString(fromDate)
        dest.writeString(toDate)
        dest.writeString(statusFilter)
        dest.writeInt(sortFilterOrder)
        dest.writeString(countryCode)
    }
}
