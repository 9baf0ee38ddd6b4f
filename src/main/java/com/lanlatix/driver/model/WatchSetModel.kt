/*
 * Holds the settings of one watch set (time type, requirement and vehicle type ids, pickup and
 * destination points with radii, a warning type, a notification and optional auto on/off times) as
 * Gson maps it to JSON and as it passes through Android Parcels. Gson fills the fields from the
 * @SerializedName keys; timeTypeData and extraRequirementData have no annotation, so their
 * property names serve as keys. writeToParcel and CREATOR.createFromParcel form a pair kept by
 * hand: the reader must consume values in exactly the order and width the writer produced, so any
 * added, removed or reordered field has to change both. The is... properties derive flags from
 * watchSetType and enable.
 */
package com.lanlatix.driver.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * notification has no default, so every constructor call must pass it, even as null, while the
 * other parameters can be omitted. The positional order here is also the order in which
 * createFromParcel passes its reads.
 */
data class WatchSetModel(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("time_types") var timeTypeIds: List<Int>? = arrayListOf(),
    @SerializedName("extra_requirement_ids") var extraRequirementIds: List<Int>? = arrayListOf(),
    @SerializedName("vehicle_type_ids") var vehicleTypeIds: List<Int>? = emptyList(),
    @SerializedName("driver_location") var driverLocation: Boolean = false,

    @SerializedName("pickup") var pickup: String? = "",
    @SerializedName("pickup_latitude") var pickupLatitude: Double = 0.0,
    @SerializedName("pickup_longitude") var pickupLongitude: Double = 0.0,
    @SerializedName("pickup_radius") var pickupRadius: Int? = 0,

    @SerializedName("destination") var destination: String? = "",
    @SerializedName("destination_latitude") var destinationLatitude: Double = 0.0,
    @SerializedName("destination_longitude") var destinationLongitude: Double = 0.0,
    @SerializedName("destination_radius") var destinationRadius: Int? = 0,

    @SerializedName("warning_type") var warningType: String? = "",
    @SerializedName("notification") var notification: WatchSetNotificationModel?,

    var timeTypeData: List<WatchSetTimeTypeModel>? = arrayListOf(),
    var extraRequirementData: List<ExtraRequirement>? = arrayListOf(),
    @SerializedName("watch_set_type") var watchSetType: String? = "",

    @SerializedName("enable") var enable: Boolean? = false,
    @SerializedName("auto_to_turn_off_go_home_timeout_at") var autoToTurnOffTimeoutAt: Long? = 0,
    @SerializedName("available_time_types") var availableTimeTypes: ArrayList<WatchSetTimeTypeModel> = arrayListOf(),
    @SerializedName("enable_leave_home") var enableLeaveHome: Boolean = false,

    @SerializedName("auto_turn_on_go_home_at") var autoTurnOnGoHomeAt: Long? = null,
    @SerializedName("auto_turn_on_leave_home_at") var autoTurnOnLeaveHomeAt: Long? = null,
    @SerializedName("auto_turn_off_go_home_at") var autoTurnOffGoHomeAt: Long? = null,
    @SerializedName("auto_turn_off_leave_home_at") var autoTurnOffLeaveHomeAt: Long? = null,

    @SerializedName("pickup_enable_bar") var pickupEnableBar: Boolean = true,
    @SerializedName("destination_enable_bar") var destinationEnableBar: Boolean = true
) : Parcelable {

    // The type constants are the only values that isHome, isNewRequest and isNormal compare
    // watchSetType against.
    companion object {
        // watch set type
        const val TYPE_NORMAL = "normal"
        const val TYPE_HOME = "home"
        const val TYPE_NEW_REQUEST = "new_request"

        @JvmField
        val CREATOR = object : Parcelable.Creator<WatchSetModel> {
            // Kotlin evaluates arguments left to right, so each read fills the constructor
            // parameter at its position. For a list, the flag is read first, then the size, then
            // that many elements: the ints 1, 2, 3, 7 become listOf(3, 7).
            override fun createFromParcel(parcel: Parcel): WatchSetModel {
                // Each nullable value is preceded by a 0/1 presence flag, matching writeToParcel
                return WatchSetModel(
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcel.readInt() },
                    if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcel.readInt() },
                    if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcel.readInt() },
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcelableCreator<WatchSetNotificationModel>().createFromParcel(parcel) else null,
                    if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                        // Nested items are rebuilt by their own Parcelable creator, so their
                        // layout in the parcel is whatever their writeToParcel emits.
                        parcelableCreator<WatchSetTimeTypeModel>().createFromParcel(parcel)
                    },
                    if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                        parcelableCreator<ExtraRequirement>().createFromParcel(parcel)
                    },
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    ArrayList<WatchSetTimeTypeModel>().apply {
                        // availableTimeTypes is non-null, so it has no presence flag and the first
                        // int is the element count itself; a count of 0 gives an empty list.
                        repeat(parcel.readInt()) {
                            add(parcelableCreator<WatchSetTimeTypeModel>().createFromParcel(parcel))
                        }
                    },
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<WatchSetModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    // These type checks compare by equality, so a null or unrecognised watchSetType makes isHome,
    // isNewRequest and isNormal all false.
    val isHome get() = watchSetType == TYPE_HOME

    // The go-home watch set is the one of type home.
    val isGoHome get() = isHome

    // enable is nullable, and null counts as disabled, the same as false.
    val isEnable get() = enable == true

    val isNewRequest get() = watchSetType == TYPE_NEW_REQUEST

    val isNormal get() = watchSetType == TYPE_NORMAL

    override fun describeContents(): Int {
        return 0
    }

    // Fields are written in constructor order. Nullable lists and numbers get a presence int
    // first: null writes only 0, an empty list writes 1, 0, and [3, 7] writes 1, 2, 3, 7. This
    // keeps null and empty distinct after the round trip.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        if (timeTypeIds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(timeTypeIds!!.size)
            timeTypeIds?.forEach {
                parcel.writeInt(it)
            }
        }
        if (extraRequirementIds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(extraRequirementIds!!.size)
            extraRequirementIds?.forEach {
                parcel.writeInt(it)
            }
        }
        if (vehicleTypeIds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(vehicleTypeIds!!.size)
            vehicleTypeIds?.forEach {
                parcel.writeInt(it)
            }
        }
        // A non-null Boolean takes one int, 1 or 0, with no flag; the reader turns any non-zero
        // value into true.
        parcel.writeInt(if (driverLocation) 1 else 0)

        // Parcel.writeString accepts null and readString returns it, so the String fields need no
        // separate presence flag.
        parcel.writeString(pickup)
        parcel.writeDouble(pickupLatitude)
        parcel.writeDouble(pickupLongitude)
        if (pickupRadius == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(pickupRadius!!)
        }

        parcel.writeString(destination)
        parcel.writeDouble(destinationLatitude)
        parcel.writeDouble(destinationLongitude)
        if (destinationRadius == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(destinationRadius!!)
        }

        parcel.writeString(warningType)
        // The notification's own writeToParcel appends its fields right after the flag, and
        // createFromParcel reads them back with that type's creator.
        if (notification == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            notification?.writeToParcel(parcel, flags)
        }
        if (timeTypeData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(timeTypeData!!.size)
            timeTypeData?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (extraRequirementData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(extraRequirementData!!.size)
            extraRequirementData?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(watchSetType)
        // A nullable Boolean takes two ints: null writes 0, false writes 1, 0, and true writes 1,
        // 1.
        if (enable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (enable!!) 1 else 0)
        }
        // Nullable timestamps are written as a flag plus a long, so a missing time reads back as
        // null rather than as 0.
        if (autoToTurnOffTimeoutAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(autoToTurnOffTimeoutAt!!)
        }
        // The count is written without a presence flag, matching the repeat(parcel.readInt()) read
        // on the other side.
        parcel.writeInt(availableTimeTypes.orEmpty().size)
        availableTimeTypes.orEmpty().forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (enableLeaveHome) 1 else 0)
        if (autoTurnOnGoHomeAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(autoTurnOnGoHomeAt!!)
        }
        if (autoTurnOnLeaveHomeAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(autoTurnOnLeaveHomeAt!!)
        }
        if (autoTurnOffGoHomeAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(autoTurnOffGoHomeAt!!)
        }
        if (autoTurnOffLeaveHomeAt == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(autoTurnOffLeaveHomeAt!!)
        }
        // These two booleans are the last values written. Anything appended after them must also
        // be read after them in createFromParcel.
        parcel.writeInt(if (pickupEnableBar) 1 else 0)
        parcel.writeInt(if (destinationEnableBar) 1 else 0)
    }
}
