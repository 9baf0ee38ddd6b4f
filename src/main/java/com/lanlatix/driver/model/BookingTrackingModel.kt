/*
 * Holds one booking's tracking details and makes the object Parcelable by hand, with
 * SerializedName mapping the snake_case JSON keys onto the properties. writeToParcel writes the
 * fields in a fixed order, and Creator.createFromParcel reads them back in that same order, so the
 * two must change together. Photos are nested: each TrackingPhotos item writes and reads its own
 * fields inline within the same parcel.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class BookingTrackingModel(
    var id: String? = "",
    @SerializedName("recipient_name")
    var recipientName: String? = "",
    @SerializedName("address_1")
    var address1: String? = "",
    var city: String? = "",
    var state: String? = "",
    @SerializedName("postal_code")
    var postalCode: String? = "",
    @SerializedName("recipient_phone")
    var recipientPhone: String? = "",
    var photos: List<TrackingPhotos>? = null,
    var status: String? = null,
    var code: String? = null,
    @SerializedName("shipping_courier")
    var shippingCourier: String? = null,
    var notes: String? = ""
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how the Android framework finds a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BookingTrackingModel> = Creator()
    }

    class Creator : Parcelable.Creator<BookingTrackingModel> {
        override fun createFromParcel(source: Parcel): BookingTrackingModel {
            // Reads must follow the write order in writeToParcel exactly, because one missing or
            // swapped read shifts every later field.
            val id = source.readString()
            val recipientName = source.readString()
            val address1 = source.readString()
            val city = source.readString()
            val state = source.readString()
            val postalCode = source.readString()
            val recipientPhone = source.readString()
            // Photos are stored as a presence flag, then the size and each item
            val photos: List<TrackingPhotos>? = if (source.readInt() == 0) {
                null
            } else {
                val size = source.readInt()
                val list = ArrayList<TrackingPhotos>(size)
                for (i in 0 until size) {
                    // Each item is rebuilt by the TrackingPhotos creator that parcelableCreator
                    // looks up, and it reads what photo.writeToParcel wrote for that item.
                    list.add(parcelableCreator<TrackingPhotos>().createFromParcel(source))
                }
                list
            }
            val status = source.readString()
            val code = source.readString()
            val shippingCourier = source.readString()
            val notes = source.readString()
            return BookingTrackingModel(
                id, recipientName, address1, city, state, postalCode, recipientPhone, photos,
                status, code, shippingCourier, notes
            )
        }

        override fun newArray(size: Int): Array<BookingTrackingModel?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(recipientName)
        writeString(address1)
        writeString(city)
        writeString(state)
        writeString(postalCode)
        writeString(recipientPhone)
        // The local copy lets the mutable property be smart-cast to non-null.
        val photoList = photos
        // Null writes only the 0 flag and no size, so null and an empty list stay distinct: an
        // empty list writes 1 and then 0.
        if (photoList == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(photoList.size)
            for (photo in photoList) {
                photo.writeToParcel(this, flags)
            }
        }
        writeString(status)
        writeString(code)
        writeString(shippingCourier)
        writeString(notes)
    }
}
