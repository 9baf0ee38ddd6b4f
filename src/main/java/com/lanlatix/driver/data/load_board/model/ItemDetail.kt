package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The items of a shipment summed per handling unit, and their total weight (kg). */
data class ItemDetail(
    @SerializedName("items")
    val items: List<Item> = emptyList(),
    @SerializedName("totalWeight")
    val totalWeight: Double = 0.0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeDouble(totalWeight)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ItemDetail> {
        override fun createFromParcel(parcel: Parcel): ItemDetail {
            val size = parcel.readInt()
            val items = ArrayList<Item>(size)
            repeat(size) { items.add(Item.createFromParcel(parcel)) }
            return ItemDetail(items, parcel.readDouble())
        }

        override fun newArray(size: Int): Array<ItemDetail?> = arrayOfNulls(size)
    }
}
