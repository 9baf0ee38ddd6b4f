/*
 * Represents one item with its order and optional additional services, and works out from those
 * services whether any was denied. To parcel, it writes the id and order, then a 0 or 1 presence
 * flag, then the count and each service inline through that service's own writeToParcel. CREATOR
 * reverses these steps and builds each service directly with AdditionalServiceUI.CREATOR.
 */
package com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model

import android.os.Parcel
import android.os.Parcelable

data class ItemUI(
    val id: String,
    val order: Int,
    val additionalServices: List<AdditionalServiceUI>? = null
) : Parcelable {
    // Filter additional services that are denied
    val deniedServices: List<AdditionalServiceUI>?
        get() = additionalServices?.filter { it.isAccept == false }

    /**
     * True only when at least one service has isAccept == false; a null or empty list, or services
     * that are still undecided (null), give false.
     */
    val isDeniedSomeServices: Boolean
        get() = deniedServices.isNullOrEmpty().not()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(id)
        parcel.writeInt(order)
        if (additionalServices == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        // Services are written inline without a class name, so the reader must already know their
        // type; with two services, the stream after order holds 1, then 2, then both service
        // records.
        parcel.writeInt(additionalServices.size)
        for (serviceUI in additionalServices) {
            serviceUI.writeToParcel(parcel, i)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ItemUI> = object : Parcelable.Creator<ItemUI> {
            override fun createFromParcel(parcel: Parcel): ItemUI {
                val id = parcel.readString()!!
                val order = parcel.readInt()

                var additionalServices: MutableList<AdditionalServiceUI>? = null
                // A zero flag leaves additionalServices null instead of empty, so the difference
                // between null and empty survives parceling.
                if (parcel.readInt() != 0) {
                    additionalServices = mutableListOf()
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        additionalServices.add(AdditionalServiceUI.CREATOR.createFromParcel(parcel))
                    }
                }

                return ItemUI(id, order, additionalServices)
            }

            override fun newArray(size: Int): Array<ItemUI?> = arrayOfNulls(size)
        }
    }
}
