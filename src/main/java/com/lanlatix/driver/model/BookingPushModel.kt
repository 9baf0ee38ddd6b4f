/*
 * Holds one booking push payload, filled from JSON through the SerializedName keys, and lets it
 * pass between Android components as a hand-written Parcelable. isMatchWatchSetBooking fills
 * listWatchSetIds on first use by calling decompressWatchSetIds. It then matches those ids against
 * a driver's map to build a label. bookingCodeToDisplay picks which booking code to show, and
 * compareTo orders instances by reviewChangesTimeoutAt. writeToParcel and CREATOR.createFromParcel
 * must read and write the same fields in the same order, with the same presence flags, or every
 * later field is misread.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.compressor.Brotli
import com.google.gson.annotations.SerializedName

/**
 * Every property is a mutable var with a default value. The data-class equals and hashCode cover
 * all of them, while compareTo looks only at reviewChangesTimeoutAt, so two unequal models can
 * still compare as 0.
 */
data class BookingPushModel(
    var id: String? = null,
    @SerializedName("driver_id")
    var driverId: String? = null,
    @SerializedName("booking_id")
    var bookingId: String? = null,
    @SerializedName("booking_code")
    var bookingCode: String? = null,
    @SerializedName("vehicle_type_id")
    var vehicleTypeId: String? = null,
    @SerializedName("cancel_log_id")
    var cancelLogId: String? = null,
    var title: String? = null,
    var message: String? = null,
    @SerializedName("popup_message")
    var popupMessage: String? = null,
    var event: String? = null,
    @SerializedName("object_type")
    var objectType: String? = null,
    @SerializedName("object_id")
    var objectId: String? = null,
    @SerializedName("customer_id")
    var customerId: String? = null,
    @SerializedName("cancel_fee")
    var cancelFee: String? = null,
    var channelTitle: String? = null,
    @SerializedName("is_ltl")
    var isLtl: Boolean = false,
    @SerializedName("is_assign_driver_booking")
    var isAssignDriverBooking: Boolean = false,
    @SerializedName("assigned_by_admin")
    var assignedByAdmin: Boolean = false,
    @SerializedName("customer_pay_cancel_fee")
    var isCustomerPayCancelFee: Boolean = false,
    @SerializedName("is_beta")
    var isBeta: Boolean = false,
    @SerializedName("cs_finding_driver_timeout_at")
    var csFindingDriverTimeoutAt: Long = 0L,
    @SerializedName("review_changes_timeout_at")
    var reviewChangesTimeoutAt: Long = 0L,
    @SerializedName("acknowledge_timeout_at")
    var acknowledgeTimeoutAt: Long = 0L,
    @SerializedName("accept_matching_timeout_at")
    var acceptMatchingTimeoutAt: Long = 0L,
    @SerializedName("arrived_at_info")
    var arrivedAtInfo: ArrivedInfo? = null,
    @SerializedName("watch_set_ids")
    var listWatchSetIds: ArrayList<Int>? = null,
    @SerializedName("pickup_later")
    var isPickupLater: Boolean = false,
    @SerializedName("send_to_all_drivers")
    var isSendToAllDrivers: Boolean = false,
    @SerializedName("addable_booking_ids")
    var addableBookingIds: ArrayList<Int>? = null,
    var isFleetChat: Boolean = false,
    @SerializedName("compressed_watch_set_ids")
    var compressedWatchSetIds: String? = null,

    // This field is the number of compression times.
    // `null` means not compressed
    @SerializedName("compressed_watch_set_ids_times")
    var compressedWatchSetIdsTimes: Int? = null,

    var isRecipientChat: Boolean = false,
    var recipientId: Int = 0,

    @SerializedName("display_booking_number")
    var displayBookingNumber: String? = null,

    @SerializedName("booking_type")
    var bookingType: String? = null,

    @SerializedName("status")
    var status: String? = null,

    @SerializedName("sb_varieties")
    var sbVarieties: ArrayList<String>? = null,

    @SerializedName("back_to_online")
    var backToOnline: Boolean = false,

    @SerializedName("favorite_by_customer")
    var favoriteByCustomer: Boolean = false
) : Parcelable, Comparable<BookingPushModel> {

    // Returns (false, "") for assigned bookings. Otherwise each booking watch-set id is looked up
    // in mapWSDriver, and a value of 0 switches the label to textGoHome. For example, ids [7, 9,
    // 4] with map {7→3, 4→1} give (true, "1, 3"), since joinToString uses ", ". Adding 9→0 to the
    // map gives (true, textGoHome), and no hits at all give (false, "").
    fun isMatchWatchSetBooking(
        mapWSDriver: HashMap<Int, Int>?,
        textGoHome: String
    ): Pair<Boolean, String> {
        if (isAssignDriverBooking) return Pair(false, "")

        val result = ArrayList<String>()
        if (listWatchSetIds == null) {
            // Caching the decoded list in the field means later calls skip decompression and
            // writeToParcel sends the plain list. A null result leaves the field null, so the next
            // call tries again.
            listWatchSetIds = this.decompressWatchSetIds()
        }
        // An "B1" entry in sbVarieties forces the textGoHome label even when no watch-set id maps
        // to 0.
        var isNearestWS = sbVarieties?.contains("B1") == true
        val listWsIdMatch = ArrayList<Int>()
        // A null map, or a booking id the map lacks, adds nothing. Duplicate driver numbers are
        // kept, so two booking ids mapping to 3 show "3, 3".
        listWatchSetIds?.forEach { idWSBooking ->
            mapWSDriver?.get(idWSBooking)?.let { idWSDriver ->
                if (idWSDriver == 0) {
                    isNearestWS = true
                } else {
                    listWsIdMatch.add(idWSDriver)
                }
            }
        }
        // Sorted ascending so the label lists numbers in order, whatever order the booking ids
        // arrived in.
        if (listWsIdMatch.size > 1) {
            listWsIdMatch.sortBy { it }
        }
        // The textGoHome label replaces the numeric matches entirely; the two are never combined.
        if (isNearestWS) {
            result.add(textGoHome)
        } else {
            result.addAll(listWsIdMatch.map { it.toString() })
        }
        var watchSetText = ""
        var isMatch = false
        if (result.isNotEmpty()) {
            isMatch = true
            watchSetText = result.joinToString()
        }
        return Pair(isMatch, watchSetText)
    }

    // A non-empty displayBookingNumber always wins. Otherwise, an empty bookingCode, or one equal
    // to bookingId, yields bookingId. Any other code gets a "PL" prefix unless it already holds
    // "PL". For example, bookingCode "12345" with bookingId "999" gives "PL12345", and bookingCode
    // "999" gives "999". When bookingCode is empty, defCode is id, but that branch returns
    // bookingId anyway.
    val bookingCodeToDisplay: String?
        get() {
            val shouldDisplayBookingCodeInDefault = displayBookingNumber.isNullOrEmpty()
            val defCode = if (TextUtils.isEmpty(bookingCode)) {
                id
            } else {
                bookingId
            }
            return if (!shouldDisplayBookingCodeInDefault) {
                displayBookingNumber
            } else {
                if (TextUtils.isEmpty(bookingCode) || bookingCode == defCode) {
                    bookingId
                } else {
                    // contains matches "PL" anywhere in the code, not only at the start, so
                    // "A-PL7" is returned unchanged.
                    if (bookingCode!!.contains("PL")) bookingCode
                    else "PL" + bookingCode
                }
            }
        }

    // Returns null unless both the compressed string and the compression count are set. The string
    // is passed through Brotli.decompress once per count, then split on commas. Tokens that are
    // not integers are logged and skipped, so "3, x,5" gives [3, 5], and an empty string gives an
    // empty list.
    fun decompressWatchSetIds(): ArrayList<Int>? {
        var result: ArrayList<Int>? = null
        if (compressedWatchSetIds != null && compressedWatchSetIdsTimes != null) {
            result = ArrayList()

            var decompressed: String? = compressedWatchSetIds
            // A count of 0 or less makes the range empty, so the stored string is parsed as-is
            // without decompression.
            for (i in 1..compressedWatchSetIdsTimes!!) {
                decompressed = Brotli.decompress(decompressed!!)
            }
            val wsIds = decompressed?.split(",")
            wsIds?.forEach {
                try {
                    result.add(it.trim().toInt())
                } catch (ex: NumberFormatException) {
                    Dlog.d(ex.message)
                }
            }
        }
        return result
    }

    // Ascending by reviewChangesTimeoutAt, so sorting puts the earliest review deadline first.
    // Models with unset deadlines (0L) come before all positive ones.
    override fun compareTo(other: BookingPushModel): Int {
        return when {
            this.reviewChangesTimeoutAt == other.reviewChangesTimeoutAt -> 0
            this.reviewChangesTimeoutAt < other.reviewChangesTimeoutAt -> -1
            else -> 1
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Booleans are written as 1/0 ints. Each nullable object, list or Int is preceded by a 1/0
    // presence flag, so the reader knows whether content follows.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(this@BookingPushModel.id)
            writeString(this@BookingPushModel.driverId)
            writeString(this@BookingPushModel.bookingId)
            writeString(this@BookingPushModel.bookingCode)
            writeString(this@BookingPushModel.vehicleTypeId)
            writeString(this@BookingPushModel.cancelLogId)
            writeString(this@BookingPushModel.title)
            writeString(this@BookingPushModel.message)
            writeString(this@BookingPushModel.popupMessage)
            writeString(this@BookingPushModel.event)
            writeString(this@BookingPushModel.objectType)
            writeString(this@BookingPushModel.objectId)
            writeString(this@BookingPushModel.customerId)
            writeString(this@BookingPushModel.cancelFee)
            writeString(this@BookingPushModel.channelTitle)
            writeInt(if (this@BookingPushModel.isLtl) 1 else 0)
            writeInt(if (this@BookingPushModel.isAssignDriverBooking) 1 else 0)
            writeInt(if (this@BookingPushModel.assignedByAdmin) 1 else 0)
            writeInt(if (this@BookingPushModel.isCustomerPayCancelFee) 1 else 0)
            writeInt(if (this@BookingPushModel.isBeta) 1 else 0)
            writeLong(this@BookingPushModel.csFindingDriverTimeoutAt)
            writeLong(this@BookingPushModel.reviewChangesTimeoutAt)
            writeLong(this@BookingPushModel.acknowledgeTimeoutAt)
            writeLong(this@BookingPushModel.acceptMatchingTimeoutAt)
            // ArrivedInfo writes its own fields after the flag. createFromParcel reads them back
            // with ArrivedInfo.CREATOR, so those two must stay in step as well.
            this@BookingPushModel.arrivedAtInfo?.let { model ->
                writeInt(1)
                model.writeToParcel(dest, flags)
            } ?: writeInt(0)

            // Lists are encoded as flag, size, then each element. For example, [4, 9] is written
            // as 1, 2, 4, 9, and null is written as a single 0.
            this@BookingPushModel.listWatchSetIds?.let { model ->
                writeInt(1)
                writeInt(model.size)
                model.forEach {
                    writeInt(it)
                }
            } ?: writeInt(0)
            writeInt(if (this@BookingPushModel.isPickupLater) 1 else 0)
            writeInt(if (this@BookingPushModel.isSendToAllDrivers) 1 else 0)

            this@BookingPushModel.addableBookingIds?.let { model ->
                writeInt(1)
                writeInt(model.size)
                model.forEach {
                    writeInt(it)
                }
            } ?: writeInt(0)
            writeInt(if (this@BookingPushModel.isFleetChat) 1 else 0)
            writeString(this@BookingPushModel.compressedWatchSetIds)

            // The flag keeps null, which means not compressed, distinct from a count of 0.
            this@BookingPushModel.compressedWatchSetIdsTimes?.let { model ->
                writeInt(1)
                writeInt(model)
            }?: writeInt(0)

            writeInt(if (this@BookingPushModel.isRecipientChat) 1 else 0)
            writeInt(this@BookingPushModel.recipientId)
            writeString(this@BookingPushModel.displayBookingNumber)
            writeString(this@BookingPushModel.bookingType)
            writeString(this@BookingPushModel.status)
            // writeStringList records a null list with a -1 length, which createStringArrayList
            // turns back into null.
            writeStringList(this@BookingPushModel.sbVarieties)
            writeInt(if (this@BookingPushModel.backToOnline) 1 else 0)
            writeInt(if (this@BookingPushModel.favoriteByCustomer) 1 else 0)
        }
    }

    // Android locates the creator through the static field named CREATOR, which this named
    // companion provides.
    companion object CREATOR : android.os.Parcelable.Creator<BookingPushModel> {
        override fun createFromParcel(parcel: Parcel): BookingPushModel {
            // Kotlin evaluates the named arguments in the order written, so this list is the read
            // order. A new field must be inserted here at the same position as in writeToParcel.
            return BookingPushModel(
                id = parcel.readString(),
                driverId = parcel.readString(),
                bookingId = parcel.readString(),
                bookingCode = parcel.readString(),
                vehicleTypeId = parcel.readString(),
                cancelLogId = parcel.readString(),
                title = parcel.readString(),
                message = parcel.readString(),
                popupMessage = parcel.readString(),
                event = parcel.readString(),
                objectType = parcel.readString(),
                objectId = parcel.readString(),
                customerId = parcel.readString(),
                cancelFee = parcel.readString(),
                channelTitle = parcel.readString(),
                isLtl = parcel.readInt() != 0,
                isAssignDriverBooking = parcel.readInt() != 0,
                assignedByAdmin = parcel.readInt() != 0,
                isCustomerPayCancelFee = parcel.readInt() != 0,
                isBeta = parcel.readInt() != 0,
                csFindingDriverTimeoutAt = parcel.readLong(),
                reviewChangesTimeoutAt = parcel.readLong(),
                acknowledgeTimeoutAt = parcel.readLong(),
                acceptMatchingTimeoutAt = parcel.readLong(),
                arrivedAtInfo = if (parcel.readInt() == 0) {
                    null
                } else {
                    ArrivedInfo.CREATOR.createFromParcel(parcel)
                },
                listWatchSetIds = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The size read here must be followed by exactly that many ints, matching the
                    // forEach in writeToParcel, or every field after the list shifts.
                    val size = parcel.readInt()
                    ArrayList<Int>(size).apply {
                        repeat(size) {
                            add(parcel.readInt())
                        }
                    }
                },
                isPickupLater = parcel.readInt() != 0,
                isSendToAllDrivers = parcel.readInt() != 0,
                addableBookingIds = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<Int>(size).apply {
                        repeat(size) {
                            add(parcel.readInt())
                        }
                    }
                },
                isFleetChat = parcel.readInt() != 0,
                compressedWatchSetIds = parcel.readString(),
                compressedWatchSetIdsTimes = if (parcel.readInt() == 0) {
                    // A 0 flag means no count follows, so nothing more is read for this field.
                    null
                } else {
                    parcel.readInt()
                },
                isRecipientChat = (parcel.readInt() != 0),
                recipientId = parcel.readInt(),
                displayBookingNumber = parcel.readString(),
                bookingType = parcel.readString(),
                status = parcel.readString(),
                sbVarieties = parcel.createStringArrayList(),
                backToOnline = parcel.readInt() != 0,
                favoriteByCustomer = parcel.readInt() != 0
            )

        }
        /**
         * Only allocates the array; Android fills its slots with createFromParcel.
         */
        override fun newArray(size: Int): Array<BookingPushModel?> {
            return arrayOfNulls(size)
        }
    }
}
