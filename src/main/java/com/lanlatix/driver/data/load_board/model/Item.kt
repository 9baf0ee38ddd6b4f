package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One item line of a cargo shipment: how many units of which handling unit, their size
 * (cm) and weight (kg), and the additional services asked for it.
 */
data class Item(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("handlingUnitId")
    val handlingUnitId: String? = null,
    @SerializedName("quantity")
    val quantity: Int = 0,
    @SerializedName("weight")
    val weight: Double = 0.0,
    @SerializedName("length")
    val length: Double = 0.0,
    @SerializedName("width")
    val width: Double = 0.0,
    @SerializedName("height")
    val height: Double = 0.0,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("additionalServices")
    val additionalServices: List<String>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(handlingUnitId)
        parcel.writeInt(quantity)
        parcel.writeDouble(weight)
        parcel.writeDouble(length)
        parcel.writeDouble(width)
        parcel.writeDouble(height)
        parcel.writeString(description)
        parcel.writeStringList(additionalServices)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Item> {
        // Reads in the order writeToParcel writes.
        override fun createFromParcel(parcel: Parcel): Item = Item(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readString(),
            parcel.createStringArrayList()
        )

        override fun newArray(size: Int): Array<Item?> = arrayOfNulls(size)
    }
}
