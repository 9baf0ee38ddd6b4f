/*
 * Holds one load-board booking that Gson fills from JSON by the SerializedName keys, and lets it
 * be passed between Android components as a Parcelable. writeToParcel flattens every property in
 * one fixed sequence and hands nested objects to their own writeToParcel. The CREATOR companion
 * reads that same sequence back, so a field added, dropped or moved on one side must be mirrored
 * on the other, or every later read shifts.
 */
package com.lanlatix.driver.data.load_board.model

import android.os.Parcel
import android.os.Parcelable
import com.lanlatix.driver.model.CustomerModel
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * customer also accepts the JSON key "user", and photos also accepts "attachments". isPin is the
 * only var, so it can change after decoding.
 */
data class BookingDetail(
    @SerializedName("id")
    val id: String,
    @SerializedName("status")
    val status: Int,
    @SerializedName("statusValue")
    val statusValue: String,
    @SerializedName("addresses")
    val addresses: Addresses,
    @SerializedName("code")
    val code: Long,
    @SerializedName("companyId") val companyId: String?,
    @SerializedName("countryCode")
    val countryCode: String?,
    @SerializedName(value = "customer", alternate = ["user"])
    val customer: CustomerModel,
    @SerializedName("customerName")
    val customerName: String,
    @SerializedName("isCreateByBP")
    val isCreateByBP: Boolean,
    @SerializedName("isPin")
    var isPin: Boolean,
    @SerializedName("isQuoted")
    val isQuoted: Boolean,
    @SerializedName("items")
    val items: List<Item>,
    @SerializedName("itemsDetail")
    val itemsDetail: ItemDetail,
    @SerializedName(value = "photos", alternate = ["attachments"])
    val photos: List<Attachment>,
    @SerializedName("quotes")
    val quotes: List<Quote>,
    @SerializedName("referenceCode")
    val referenceCode: String?,
    @SerializedName("transportTypeId")
    val transportTypeId: String,
    @SerializedName("shipmentDetail")
    val shipmentDetail: ShipmentDetail,
    @SerializedName("shipmentNotes")
    val shipmentNotes: List<String>?,
    @SerializedName("title")
    val title: String
    ): Parcelable {

    /**
     * Booleans become 1 or 0 ints, and each list is written as its size followed by its elements,
     * so the reader knows how many records to consume.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(status)
        dest.writeString(statusValue)
        // Nested objects are written inline with no null marker, so addresses, customer,
        // itemsDetail and shipmentDetail must be non-null here.
        addresses.writeToParcel(dest, flags)
        dest.writeLong(code)
        // writeString records null for these nullable strings, and readString returns it as null.
        dest.writeString(companyId)
        dest.writeString(countryCode)
        customer.writeToParcel(dest, flags)
        dest.writeString(customerName)
        dest.writeInt(if (isCreateByBP) 1 else 0)
        dest.writeInt(if (isPin) 1 else 0)
        dest.writeInt(if (isQuoted) 1 else 0)
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
        itemsDetail.writeToParcel(dest, flags)
        dest.writeInt(photos.size)
        photos.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(quotes.size)
        quotes.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(referenceCode)
        dest.writeString(transportTypeId)
        shipmentDetail.writeToParcel(dest, flags)
        // A null list is stored as length -1, so createStringArrayList can return null again.
        dest.writeStringList(shipmentNotes)
        dest.writeString(title)
    }

    /**
     * Returns 0 because no property holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BookingDetail> {
        override fun createFromParcel(parcel: Parcel): BookingDetail {
            // Slots for non-null properties are force-unwrapped, so a null read here throws
            // NullPointerException.
            val id = parcel.readString()!!
            val status = parcel.readInt()
            val statusValue = parcel.readString()!!
            // parcelableCreator looks up the CREATOR of Addresses; Attachment is read the same way
            // below.
            val addresses = parcelableCreator<Addresses>().createFromParcel(parcel)
            val code = parcel.readLong()
            val companyId = parcel.readString()
            val countryCode = parcel.readString()
            val customer = CustomerModel.createFromParcel(parcel)
            val customerName = parcel.readString()!!
            // Any nonzero int reads as true, which matches the 1 or 0 written above.
            val isCreateByBP = parcel.readInt() != 0
            val isPin = parcel.readInt() != 0
            val isQuoted = parcel.readInt() != 0

            // Example: with two items the parcel holds 2 and then two Item records, so the list is
            // presized to 2 and the loop reads exactly two, which leaves the position at
            // itemsDetail.
            val itemSize = parcel.readInt()
            val items = ArrayList<Item>(itemSize)
            repeat(itemSize) {
                items.add(Item.createFromParcel(parcel))
            }

            val itemsDetail = ItemDetail.createFromParcel(parcel)

            val photoSize = parcel.readInt()
            val photos = ArrayList<Attachment>(photoSize)
            repeat(photoSize) {
                photos.add(parcelableCreator<Attachment>().createFromParcel(parcel))
            }

            val quoteSize = parcel.readInt()
            val quotes = ArrayList<Quote>(quoteSize)
            repeat(quoteSize) {
                quotes.add(Quote.createFromParcel(parcel))
            }

            val referenceCode = parcel.readString()
            val transportTypeId = parcel.readString()!!
            val shipmentDetail = ShipmentDetail.createFromParcel(parcel)
            val shipmentNotes = parcel.createStringArrayList()
            val title = parcel.readString()!!

            // Named arguments make this call independent of the read order, but the reads above
            // must still follow writeToParcel.
            return BookingDetail(
                id = id,
                status = status,
                statusValue = statusValue,
                addresses = addresses,
                code = code,
                companyId = companyId,
                countryCode = countryCode,
                customer = customer,
                customerName = customerName,
                isCreateByBP = isCreateByBP,
                isPin = isPin,
                isQuoted = isQuoted,
                items = items,
                itemsDetail = itemsDetail,
                photos = photos,
                quotes = quotes,
                referenceCode = referenceCode,
                transportTypeId = transportTypeId,
                shipmentDetail = shipmentDetail,
                shipmentNotes = shipmentNotes,
                title = title
            )
        }

        /**
         * Fills arrays of the requested size with null slots.
         */
        override fun newArray(size: Int): Array<BookingDetail?> {
            return arrayOfNulls(size)
        }
    }
}
