/*
 * Holds a customer id and a string-keyed map of order items, which Gson fills from the customer_id
 * and items keys, and moves them through an Android Parcel. The Parcel constructor and
 * writeToParcel share one layout, with a 0/1 presence int before each value, so the two must
 * change together.
 */
package com.lanlatix.driver.data.booking.model.shopping.firebase

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

data class CustomerOrder(
    @SerializedName("customer_id")
    var customerId: Long? = null,

    @SerializedName("items")
    var items: Map<String, CustomerOrderItem>? = null
) : Parcelable {
    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            // LinkedHashMap keeps entries in the order they were written. An empty map has flag 1
            // and size 0, so it reads back as an empty map, not null.
            val map = LinkedHashMap<String?, CustomerOrderItem>(size)
            for (i in 0 until size) {
                map[parcel.readString()] = CustomerOrderItem.CREATOR.createFromParcel(parcel)
            }
            // readString is typed String?, so the map is built with nullable keys and then cast to
            // the declared type without checking its entries.
            map as Map<String, CustomerOrderItem>
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val customerId = this.customerId
        if (customerId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(customerId)
        }
        val items = this.items
        if (items == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        // The map is written as flag 1, the entry count, and then a key string and an item for
        // each entry.
        parcel.writeInt(items.size)
        for ((key, value) in items) {
            parcel.writeString(key)
            value.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerOrder> {
        override fun createFromParcel(parcel: Parcel): CustomerOrder {
            return CustomerOrder(parcel)
        }

        override fun newArray(size: Int): Array<CustomerOrder?> {
            return arrayOfNulls(size)
        }
    }

}
