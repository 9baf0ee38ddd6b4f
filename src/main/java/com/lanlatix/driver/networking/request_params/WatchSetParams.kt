/*
 * Builds the HashMap request bodies for creating or updating a watch set from a WatchSetModel,
 * keyed by snake_case field names. Both public builders write the type and optional id first, then
 * fill time types through the shared private helper, which writes time_types into the same map.
 * The new-push builder sends either only the time and vehicle filters (when isNewRequest is true)
 * or only the location filters, while the general builder always sends everything.
 */
package com.lanlatix.driver.networking.request_params

import com.lanlatix.driver.model.WatchSetModel
import com.lanlatix.driver.model.WatchSetTimeTypeModel

object WatchSetParams {
    fun getInfoParamToCreateOrUpdateWatchSetForNewPush(
        driverType: String,
        watchSetModel: WatchSetModel,
        isGoHomeStatusChange: Boolean
    ): HashMap<String, Any> {
        val param = HashMap<String, Any>()
        with(param) {
            this["watchsetable_type"] = driverType
            if (watchSetModel.id > 0) {
                this["id"] = watchSetModel.id
            }

            // isNewRequest is passed as the default flag, so it is always true here, and every
            // selected time type is sent, including one named now.
            if (watchSetModel.isNewRequest) {
                getInfoParamTimeType(this, watchSetModel.timeTypeData, watchSetModel.isNewRequest)
            }

            // The ids go into a new ArrayList held by the map; a null list leaves the key out.
            watchSetModel.vehicleTypeIds?.let { vehicleTypeIds ->
                val intVehicleTypeIds = ArrayList<Int>()
                vehicleTypeIds.forEach { intVehicleTypeIds.add(it) }
                this["vehicle_type_ids"] = intVehicleTypeIds
            }

            if (!watchSetModel.isNewRequest) {
                this["driver_location"] = watchSetModel.driverLocation
                // Home watch sets send no pickup keys at all.
                if (!watchSetModel.isHome) {
                    this["pickup"] = watchSetModel.pickup ?: ""
                    // A null or empty pickup sends empty strings for both coordinates instead of
                    // the model's values.
                    if (watchSetModel.pickup.isNullOrEmpty()) {
                        this["pickup_latitude"] = ""
                        this["pickup_longitude"] = ""
                    } else {
                        this["pickup_latitude"] = watchSetModel.pickupLatitude
                        this["pickup_longitude"] = watchSetModel.pickupLongitude
                    }
                    // The radius is sent when there is a pickup or driverLocation is true, e.g. an
                    // empty pickup with driverLocation true still sends pickup_radius, defaulting
                    // to 0.
                    if (!watchSetModel.pickup.isNullOrEmpty() || watchSetModel.driverLocation) {
                        this["pickup_radius"] = watchSetModel.pickupRadius ?: 0
                    }
                }
                if (!isGoHomeStatusChange) {
                    this["destination"] = watchSetModel.destination ?: ""
                    if (watchSetModel.destination.isNullOrEmpty()) {
                        this["destination_latitude"] = ""
                        this["destination_longitude"] = ""
                    } else {
                        this["destination_latitude"] = watchSetModel.destinationLatitude
                        this["destination_longitude"] = watchSetModel.destinationLongitude
                    }
                    if (!watchSetModel.destination.isNullOrEmpty()) {
                        this["destination_radius"] = watchSetModel.destinationRadius ?: 0
                    }
                }
                // For home sets this runs after the block above, so it overwrites those
                // destination keys with the model's coordinates and always adds a radius, even
                // when destination is empty.
                if (watchSetModel.isHome) {
                    this["destination"] = watchSetModel.destination ?: ""
                    this["destination_latitude"] = watchSetModel.destinationLatitude
                    this["destination_longitude"] = watchSetModel.destinationLongitude
                    this["destination_radius"] = watchSetModel.destinationRadius ?: 0
                    this["enable"] = watchSetModel.isEnable
                }
            }
        }
        return param
    }

    fun getInfoParamToCreateOrUpdateWatchSet(
        driverType: String,
        watchSetModel: WatchSetModel,
        defaultWatchset: Boolean
    ): HashMap<String, Any> {
        val param = HashMap<String, Any>()
        with(param) {
            this["watchsetable_type"] = driverType
            if (watchSetModel.id > 0) {
                this["id"] = watchSetModel.id
            }
            getInfoParamTimeType(this, watchSetModel.timeTypeData, defaultWatchset)

            watchSetModel.extraRequirementData?.let { extraRequirementData ->
                val intExtraRequirements = ArrayList<Int>()
                extraRequirementData.forEach {
                    if (it.isSelected) {
                        // Selected items must have a non-null extraRequirementId, or the !! throws
                        // and no map is returned.
                        intExtraRequirements.add(it.extraRequirementId!!.toInt())
                    }
                }
                this["extra_requirement_ids"] = intExtraRequirements
            }
            watchSetModel.vehicleTypeIds?.let { vehicleTypeIds ->
                val intVehicleTypeIds = ArrayList<Int>()
                vehicleTypeIds.forEach { intVehicleTypeIds.add(it) }
                this["vehicle_type_ids"] = intVehicleTypeIds
            }
            // A default watch set always uses the driver's location with a blank pickup and zero
            // radius, ignoring the model's pickup fields.
            this["driver_location"] = if (defaultWatchset) true else watchSetModel.driverLocation
            this["pickup"] = if (defaultWatchset) "" else watchSetModel.pickup ?: ""
            this["pickup_latitude"] =
                if (defaultWatchset) "" else watchSetModel.pickupLatitude
            this["pickup_longitude"] =
                if (defaultWatchset) "" else watchSetModel.pickupLongitude
            this["pickup_radius"] = if (defaultWatchset) 0 else watchSetModel.pickupRadius ?: 0
            this["destination"] = watchSetModel.destination ?: ""
            // Destination coordinates come from the model even when the destination is empty,
            // unlike the new-push builder; the radius is still sent only for a non-empty
            // destination.
            this["destination_latitude"] = watchSetModel.destinationLatitude
            this["destination_longitude"] = watchSetModel.destinationLongitude
            if (!watchSetModel.destination.isNullOrEmpty()) {
                this["destination_radius"] = watchSetModel.destinationRadius ?: 0
            }
        }
        return param
    }

    private fun getInfoParamTimeType(
        param: HashMap<String, Any>,
        timeTypeData: List<WatchSetTimeTypeModel>?,
        defaultWatchset: Boolean
    ) {
        // A null list leaves time_types out; otherwise the key is always written, as an empty list
        // if nothing qualifies.
        timeTypeData?.let { timeTypeData ->
            val timeTypes = ArrayList<Int>()
            timeTypeData.forEach { timeTypeItem ->
                // Non-default watch sets never include the "now" time type
                if (!defaultWatchset && timeTypeItem.name != "now") {
                    if (timeTypeItem.isSelected) {
                        timeTypes.add(timeTypeItem.value)
                    }
                } else if (defaultWatchset) {
                    if (timeTypeItem.isSelected) {
                        timeTypes.add(timeTypeItem.value)
                    }
                }
            }
            param["time_types"] = timeTypes
        }
    }
}
