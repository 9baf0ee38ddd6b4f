package com.lanlatix.driver.data.booking.model.shopping.firebase

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CustomerOrderItem(
    @SerializedName("description")
    val description: String? = null
) : FirebaseOrderItem() {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
        // The inherited fields follow, as FirebaseOrderItem writes them.
        readItemFields(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString records null itself, so no presence flag is written here; the constructor's
        // readString must stay in step, and the inherited fields follow.
        parcel.writeString(description)
        super.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomerOrderItem> {
        override fun createFromParcel(parcel: Parcel): CustomerOrderItem {
            return CustomerOrderItem(parcel)
        }

        override fun newArray(size: Int): Array<CustomerOrderItem?> {
            return arrayOfNulls(size)
        }
    }
}
