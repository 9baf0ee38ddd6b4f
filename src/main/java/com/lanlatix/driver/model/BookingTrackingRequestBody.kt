/*
 * Holds a code, a shipping courier and a list of photo file bodies, and makes the object
 * Parcelable by hand. writeToParcel writes the code, the courier and then the photo list, and
 * Creator.createFromParcel reads them back in the same order, using FileRequestBody.CREATOR for
 * each photo.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable

data class BookingTrackingRequestBody(
    var code: String? = null,
    var shippingCourier: String? = null,
    var photos: List<FileRequestBody>? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookingTrackingRequestBody> = Creator()
    }

    class Creator : Parcelable.Creator<BookingTrackingRequestBody> {
        override fun createFromParcel(source: Parcel): BookingTrackingRequestBody {
            val code = source.readString()
            val shippingCourier = source.readString()
            // Photos are stored as a presence flag, then the size and each item
            val photos: List<FileRequestBody>? = if (source.readInt() == 0) {
                null
            } else {
                val size = source.readInt()
                val list = ArrayList<FileRequestBody>(size)
                for (i in 0 until size) {
                    // This read must take back exactly what photo.writeToParcel writes for one
                    // item.
                    list.add(FileRequestBody.CREATOR.createFromParcel(source))
                }
                list
            }
            return BookingTrackingRequestBody(code, shippingCourier, photos)
        }

        override fun newArray(size: Int): Array<BookingTrackingRequestBody?> =
            arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this@BookingTrackingRequestBody.code)
        dest.writeString(this@BookingTrackingRequestBody.shippingCourier)
        val photoList = photos
        if (photoList == null) {
            dest.writeInt(0)
            // The early return works because photos is the last field. Any field added later must
            // be written before this point or in both branches.
            return
        }
        dest.writeInt(1)
        // For example, two photos write 1, then 2, then each photo's own fields in turn.
        dest.writeInt(photoList.size)
        for (photo in photoList) {
            photo.writeToParcel(dest, flags)
        }
    }
}
