package com.lanlatix.driver.data.booking.model.shopping.firebase

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DriverUpdatedItem(
    @SerializedName("price")
    val price: Double? = null,

    @SerializedName("same_brand_as_request")
    val sameBrandAsRequest: Boolean? = null,

    @SerializedName("same_quantity_as_request")
    val sameQuantityAsRequest: Boolean? = null
) : FirebaseOrderItem() {
    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
        // The inherited fields follow, as FirebaseOrderItem writes them.
        readItemFields(parcel)
    }

    /**
     * The write order price, sameBrandAsRequest, sameQuantityAsRequest, then the inherited fields
     * must match the constructor's reads. Each own value follows a 0/1 presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (price == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(price)
        }
        if (sameBrandAsRequest == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Stored as int 1 or 0 and read back as != 0.
            parcel.writeInt(if (sameBrandAsRequest) 1 else 0)
        }
        if (sameQuantityAsRequest == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (sameQuantityAsRequest) 1 else 0)
        }
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DriverUpdatedItem> {
        override fun createFromParcel(parcel: Parcel): DriverUpdatedItem {
            return DriverUpdatedItem(parcel)
        }

        override fun newArray(size: Int): Array<DriverUpdatedItem?> {
            return arrayOfNulls(size)
        }
    }
}
