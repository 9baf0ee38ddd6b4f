/*
 * Converts a shipment to and from an Android Parcel. writeToParcel and the Parcel constructor must
 * use the same field order: name, id, locations, pickup notes, drop-off notes, attachments and
 * ltlBookingId. The id and each list are preceded by an int flag, 0 for null and 1 for present. A
 * present list also writes its size, and each item writes and reads its own fields through its
 * model class.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable

data class Shipment(
    var name: String = "",
    var id: Int? = null,
    var locations: List<LocationModel>? = null,
    var pickupNotes: String? = null,
    var dropOffNotes: String? = null,
    var bookingAttachments: List<BookingAttachmentModel>? = null,
    var ltlBookingId: String? = ""
) : Parcelable {

    /**
     * Declared outside the primary constructor, so it is not parceled and is not part of the data
     * class's equals, hashCode, toString or copy.
     */
    var booker: CustomerModel? = null

     /**
      * Reads flags and values in exactly the order writeToParcel wrote them; the !! on name throws
      * if a null string was read there.
      */
     constructor(parcel: Parcel) : this(
         parcel.readString()!!,
         parcel.readInt().let { if (it == 0) null else parcel.readInt() },
         parcel.readInt().let {
             if (it == 0) null else ArrayList<LocationModel>().apply {
                 repeat(parcel.readInt()) {
                     add(LocationModel.CREATOR.createFromParcel(parcel))
                 }
             }
         },
         parcel.readString(),
         parcel.readString(),
         parcel.readInt().let {
             if (it == 0) null else ArrayList<BookingAttachmentModel>().apply {
                 repeat(parcel.readInt()) {
                     add(BookingAttachmentModel.CREATOR.createFromParcel(parcel))
                 }
             }
         },
         parcel.readString(),
     ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        id.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it)
            }
        }
        locations.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for (item in it) item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(pickupNotes)
        parcel.writeString(dropOffNotes)
        bookingAttachments.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                for (item in it) item.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(ltlBookingId)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR because Android looks for a static field with that name when it rebuilds
     * Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<Shipment> {
        override fun createFromParcel(parcel: Parcel): Shipment {
            return Shipment(parcel)
        }

        override fun newArray(size: Int): Array<Shipment?> {
            return arrayOfNulls(size)
        }
    }
}
