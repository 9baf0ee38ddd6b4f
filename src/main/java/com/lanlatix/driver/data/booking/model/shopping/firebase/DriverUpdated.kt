/*
 * Holds an order's ids, money totals, bag count, a locked flag and a string-keyed map of items,
 * which Gson fills from snake_case keys, and moves them through an Android Parcel. The Parcel
 * constructor reads each value in the exact order writeToParcel writes it, after a 0/1 presence
 * int. Adding or reordering a field therefore means editing both in step.
 */
package com.lanlatix.driver.data.booking.model.shopping.firebase

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.LinkedHashMap

data class DriverUpdated(
    @SerializedName("id")
    val id: Long? = null,

    @SerializedName("driver_id")
    val driverId: Int? = null,

    @SerializedName("total")
    val total: Double? = null,

    @SerializedName("discounts")
    val discounts: Double? = null,

    @SerializedName("item_total")
    val itemTotal: Double? = null,

    @SerializedName("shopping_bag_fees")
    val shoppingBagFees: Double? = null,

    @SerializedName("shopping_bag_quantity")
    val shoppingBagQuantity: Int? = null,

    @SerializedName("locked")
    val locked: Boolean? = null,

    @SerializedName("items")
    var items: Map<String, DriverUpdatedItem>? = null
) : Parcelable {
    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else {
            // The item map comes last. Its size int is read first, so the loop knows how many
            // key/item pairs to take.
            val size = parcel.readInt()
            val map = LinkedHashMap<String?, DriverUpdatedItem>(size)
            for (i in 0 until size) {
                map[parcel.readString()] = DriverUpdatedItem.CREATOR.createFromParcel(parcel)
            }
            // readString is typed String?, so the map is built with nullable keys and then cast to
            // the declared type without checking its entries.
            map as Map<String, DriverUpdatedItem>
        }
    ) {
    }

    /**
     * For example, id = null and driverId = 7 write 0, then 1, 7. A null field takes one int, and
     * a present Double takes an int plus a double.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        if (driverId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(driverId)
        }
        if (total == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(total)
        }
        if (discounts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(discounts)
        }
        if (itemTotal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(itemTotal)
        }
        if (shoppingBagFees == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(shoppingBagFees)
        }
        if (shoppingBagQuantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(shoppingBagQuantity)
        }
        if (locked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Booleans are written as ints: 1 for true, 0 for false. The constructor reads any
            // non-zero value as true, so locked = true writes 1, 1.
            parcel.writeInt(if (locked) 1 else 0)
        }
        val items = this.items
        if (items == null) {
            parcel.writeInt(0)
            // Returning here works only while items is the last field. Any field added later must
            // be written before this check.
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(items.size)
        for ((key, value) in items) {
            parcel.writeString(key)
            // Each item writes its price and two boolean flags, each after a presence int, and
            // then the inherited FirebaseOrderItem fields via super. DriverUpdatedItem's
            // constructor reads them back in that same order.
            value.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DriverUpdated> {
        override fun createFromParcel(parcel: Parcel): DriverUpdated {
            return DriverUpdated(parcel)
        }

        override fun newArray(size: Int): Array<DriverUpdated?> {
            return arrayOfNulls(size)
        }
    }

}
