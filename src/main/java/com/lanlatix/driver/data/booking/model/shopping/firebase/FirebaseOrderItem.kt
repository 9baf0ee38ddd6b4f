package com.lanlatix.driver.data.booking.model.shopping.firebase

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

open class FirebaseOrderItem(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("brand")
    var brand: String? = null,
    @SerializedName("photo_url")
    var photoUrl: String? = null,
    @SerializedName("photo_id")
    var photoId: Long? = null,
    @SerializedName("quantity")
    var quantity: Long? = null,
    @SerializedName("status")
    var status: String? = null
) : Parcelable {
    /**
     * Place of the item in the order as entered; the lists are shown sorted by it. It is read
     * from the database only and is not written to a Parcel.
     */
    @SerializedName("index")
    var index: Int? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the argument order read in Creator.createFromParcel. Moving one write
     * misreads every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(brand)
        dest.writeString(photoUrl)
        // A 0/1 int flag comes before each nullable Long so that null survives the round trip. The
        // reader checks the flag before reading the value.
        if (photoId == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeLong(photoId!!)
        }
        if (quantity == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeLong(quantity!!)
        }
        dest.writeString(status)
    }

    /**
     * Sets this item's own fields from what writeToParcel wrote, read through CREATOR; a subclass
     * calls it after reading its own fields, as its writeToParcel calls super after writing them.
     */
    protected fun readItemFields(parcel: Parcel) {
        val item = CREATOR.createFromParcel(parcel)
        id = item.id
        brand = item.brand
        photoUrl = item.photoUrl
        photoId = item.photoId
        quantity = item.quantity
        status = item.status
    }

    class Creator : Parcelable.Creator<FirebaseOrderItem> {
        override fun createFromParcel(parcel: Parcel): FirebaseOrderItem {
            return FirebaseOrderItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FirebaseOrderItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FirebaseOrderItem> = Creator()
    }
}
