/*
 * Holds vehicle settings that Gson fills from JSON keys named by the SerializedName annotations,
 * and copies them into an Android Parcel and back so they can pass between components.
 * writeToParcel writes every field in declaration order, and createFromParcel reads them back
 * positionally in that same order, so the two must change together. Nullable Int and Boolean
 * fields are written as a presence int followed by the value. Strings and the list rely on
 * Parcel's own null handling.
 */
package com.lanlatix.driver.model.apiresult

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so a settings object can be built with no arguments
 * and fields whose key is absent from the JSON keep these defaults.
 */
data class VehicleSettings(
    @SerializedName("devina_waiting_for_customer_timeout")
    var devinaWaitingForCustomerTimeout: Int? = 0,
    @SerializedName("full_day_number_reimbursements")
    var fullDayNumberReimbursements: Int? = 0,
    @SerializedName("distance_push_for_driver_coming")
    var distancePushForDriverComing: Int? = 0,
    @SerializedName("long_haul_courier_store_url")
    var longHaulCourierStoreUrl: String? = "",
    @SerializedName("immediate_enabled")
    var isImmediateEnabled: Boolean? = false,
    @SerializedName("schedule_enabled")
    var isScheduleEnabled: Boolean? = false,
    @SerializedName("full_day_enabled")
    var isFullDayEnabled: Boolean? = false,
    @SerializedName("long_haul_enabled")
    var isLongHaulEnabled: Boolean? = false,
    @SerializedName("route_options_avoid")
    var routeOptionsAvoid: List<String>? = null,
    @SerializedName("travel_mode")
    var travelMode: String? = "",
    @SerializedName("watch_set_1_default_pickup_radius")
    var watchSet1DefaultPickupRadius: Int? = 0,
    @SerializedName("watch_set_1_min_range")
    var watchSet1MinRange: Int? = 0,
    @SerializedName("watch_set_1_max_range")
    var watchSet1MaxRange: Int? = 0,
    @SerializedName("watch_set_max_limit")
    var watchSetMaxLimit: Int? = 0,
    @SerializedName("waiting_time_radius")
    var waitingTimeRadius: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Example: a timeout of 30 is written as 1 then 30, while null is written as a single
            // 0 with no value after it, so the reader must skip the second read on 0.
            devinaWaitingForCustomerTimeout.let { if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(it)
            } }
            fullDayNumberReimbursements.let { if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(it)
            } }
            distancePushForDriverComing.let { if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(it)
            } }
            // writeString encodes null itself, so no presence flag is written here; readString
            // returns that null.
            writeString(longHaulCourierStoreUrl)
            // A Boolean is stored as 1 or 0 after the flag, so true becomes 1,1, false becomes
            // 1,0, and null becomes a lone 0.
            isImmediateEnabled.let { if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } }
            isScheduleEnabled.let { if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } }
            isFullDayEnabled.let { if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } }
            isLongHaulEnabled.let { if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } }
            // Paired with createStringArrayList on the read side, which restores a null list as
            // null and otherwise returns an ArrayList.
            writeStringList(routeOptionsAvoid)
            writeString(travelMode)
            watchSet1DefaultPickupRadius.let { if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(it)
            } }
            watchSet1MinRange.let { if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(it)
            } }
            watchSet1MaxRange.let { if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(it)
            } }
            watchSetMaxLimit.let { if (it == null) writeInt(0) else {
                writeInt(1)
                writeInt(it)
            } }
            writeString(waitingTimeRadius)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
     * rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<VehicleSettings> {
        // Nullable values are preceded by a presence flag (0 = null)
        override fun createFromParcel(parcel: Parcel): VehicleSettings {
            // Arguments are positional and each read consumes the next value in the Parcel, so
            // reordering fields here or in writeToParcel shifts every later value.
            return VehicleSettings(
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString()
            )
        }

        /**
         * Returns an array of nulls for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<VehicleSettings?> {
            return arrayOfNulls(size)
        }
    }
}
