/*
 * Holds the details of one location from the load board, parsed from JSON by Gson through the
 * serialized names. It also implements Parcelable by hand so the object can travel in Android
 * Parcels. writeToParcel writes every field in a fixed order, and the private Parcel constructor
 * reads them back in that same order. CREATOR hands each parcel to that constructor. The nullable
 * number fields and the photos list are each preceded by an int flag: 0 for null, 1 for a value
 * that follows.
 */
package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * Gson fills date from either "latestByDate" or "pickupDate", and photos from either "photos" or
 * "attachments", so both payload shapes map onto one model.
 */
data class LocationDetail(
    @SerializedName("id")
    val id: String?,
    @SerializedName("address")
    val address: String,
    @SerializedName("code")
    val code: Long?,
    @SerializedName("completedDate")
    val completedDate: String?,
    @SerializedName("contactDialCode")
    val contactDialCode: String?,
    @SerializedName("contactName")
    val contactName: String?,
    @SerializedName("contactPhone")
    val contactPhone: String?,
    @SerializedName("customerNote")
    val customerNote: String?,
    @SerializedName("driverNote")
    val driverNote: String?,
    @SerializedName("latestBy")
    val latestBy: Int?,
    @SerializedName(value = "latestByDate", alternate = ["pickupDate"])
    val date: String,
    @SerializedName("location")
    val location: Location,
    @SerializedName("locationServices")
    val locationServices: List<String>?,
    @SerializedName("locationTypeId")
    val locationTypeId: String?,
    @SerializedName("note")
    val note: String?,
    @SerializedName(value = "photos", alternate = ["attachments"])
    val photos: List<Attachment>?,
    @SerializedName("shortAddress")
    val shortAddress: String,
    @SerializedName("status")
    val status: String?
) : Parcelable {
    /**
     * Reads must mirror writeToParcel exactly; changing the order or adding a field on one side
     * only makes every later read take the wrong bytes. For example, a null code was written as a
     * single 0, so the read sees 0 and yields null without consuming a long.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()!!,
        Location.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // Photos are stored as a count followed by each attachment's own parcel data
            val size = parcel.readInt()
            // Sized to the written count so the list needs no regrowth while it fills.
            val list = ArrayList<Attachment>(size)
            for (i in 0 until size) {
                list.add(parcelableCreator<Attachment>().createFromParcel(parcel))
            }
            list
        },
        parcel.readString()!!,
        parcel.readString()
    )

    /**
     * Field order here is the wire format that the private constructor depends on.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(address)
        // The flag lets the reader tell a null code from a real value of 0.
        if (code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(code)
        }
        parcel.writeString(completedDate)
        parcel.writeString(contactDialCode)
        parcel.writeString(contactName)
        parcel.writeString(contactPhone)
        parcel.writeString(customerNote)
        parcel.writeString(driverNote)
        if (latestBy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(latestBy)
        }
        parcel.writeString(date)
        // Location is non-null, so it gets no presence flag; the reader calls Location.CREATOR
        // directly.
        location.writeToParcel(parcel, flags)
        // writeStringList records a null list as -1, which createStringArrayList turns back into
        // null.
        parcel.writeStringList(locationServices)
        parcel.writeString(locationTypeId)
        parcel.writeString(note)
        // Two photos write 1, 2, then two attachment payloads; a null list writes only 0.
        if (photos == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(photos.size)
            for (attachment in photos) {
                attachment.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(shortAddress)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationDetail> = object : Parcelable.Creator<LocationDetail> {
            override fun createFromParcel(parcel: Parcel): LocationDetail {
                return LocationDetail(parcel)
            }

            override fun newArray(size: Int): Array<LocationDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
