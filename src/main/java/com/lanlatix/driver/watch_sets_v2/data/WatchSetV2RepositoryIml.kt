/*
 * Forwards watch-set list, recheck, create, update and delete calls to WatchSetV2Services, each
 * wrapped in BaseRepository's safeApiCall so that it returns a DataResult. Create, update and
 * delete look up the current driver's type at call time and fall back to "Driver" when there is no
 * user. Create and update then flatten a WatchSetModel into a request map through
 * getParamsToUpdateWatchSet.
 */
package com.lanlatix.driver.watch_sets_v2.data

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.RecheckWatchSetModel
import com.lanlatix.driver.model.WatchSetModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.watch_sets_v2.data.model.ListWatchSetResponse
import com.lanlatix.driver.watch_sets_v2.data.model.WatchSetResponse

class WatchSetV2RepositoryIml constructor(private val watchSetV2Services: WatchSetV2Services) :
    BaseRepository(), WatchSetV2Repository {

    override suspend fun getListWatchSet(driverType: String): DataResult<ListWatchSetResponse> {
        return safeApiCall {
            watchSetV2Services.getListWatchSet(driverType)
        }
    }

    override suspend fun getRecheckWatchSetStatus(driverType: String): DataResult<RecheckWatchSetModel> {
        return safeApiCall {
            watchSetV2Services.getRecheckWatchSetStatus(driverType)
        }
    }

    override suspend fun updateWatchSet(
        watchSetId: Int,
        watchSetModel: WatchSetModel
    ): DataResult<WatchSetResponse> {
        return safeApiCall {
            val driverType =
                DriverUserManager.getCurrentDriverUser()?.driverType ?: "Driver"
            // Passing isHome as the go-home flag means a home watch set skips the general
            // destination block, so only the home branch's destination fields are sent.
            val params = getParamsToUpdateWatchSet(driverType, watchSetModel, watchSetModel.isHome)
            watchSetV2Services.updateWatchSet(watchSetId, params)
        }
    }

    override suspend fun createWatchSet(watchSetModel: WatchSetModel): DataResult<WatchSetResponse> {
        return safeApiCall {
            val driverType =
                DriverUserManager.getCurrentDriverUser()?.driverType ?: "Driver"
            // Create always passes false, so the general destination keys are written even for a
            // home model and replace the values set by the home branch.
            val params = getParamsToUpdateWatchSet(driverType, watchSetModel, false)
            watchSetV2Services.createWatchSet(params)
        }
    }

    override suspend fun deleteWatchSet(watchSetId: Int): DataResult<*> {
        return safeApiCall {
            val driverType =
                DriverUserManager.getCurrentDriverUser()?.driverType ?: "Driver"
            // Delete sends no body; only the id and the resolved driver type reach the service.
            watchSetV2Services.deleteWatchSet(watchSetId, driverType)
        }
    }

    /**
     * Builds the map in layers: base keys first, then location keys only when isNewRequest is
     * false. A later write to the same key replaces an earlier one, so the order of the blocks
     * decides the final values.
     */
    private fun getParamsToUpdateWatchSet(
        driverType: String,
        watchSetModel: WatchSetModel,
        isGoHomeStatusChange: Boolean
    ): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params["watchsetable_type"] = driverType
        if (watchSetModel.id > 0) params["id"] = watchSetModel.id
        // Time types are sent only for new requests that have at least one id; a null or empty
        // list leaves the key out.
        if (watchSetModel.isNewRequest && !watchSetModel.timeTypeIds.isNullOrEmpty()) {
            val timeTypes = ArrayList<Int>()
            timeTypes.addAll(watchSetModel.timeTypeIds!!)
            params["time_types"] = timeTypes
        }
        // A null vehicleTypeIds leaves the key out, while an empty list still sends an empty
        // array; each element is converted with toInt().
        watchSetModel.vehicleTypeIds?.let { vehicleTypeIds ->
            val vehicleTypeId = ArrayList<Int>()
            vehicleTypeIds.forEach { id -> vehicleTypeId.add(id.toInt()) }
            params["vehicle_type_ids"] = vehicleTypeId
        }

        // New requests get no location, pickup, destination or enable fields.
        if (!watchSetModel.isNewRequest) {
            params["driver_location"] = watchSetModel.driverLocation
            when (watchSetModel.isHome) {
                true -> {
                    params["destination"] = watchSetModel.destination ?: ""
                    params["destination_latitude"] = watchSetModel.destinationLatitude
                    params["destination_longitude"] = watchSetModel.destinationLongitude
                    params["destination_radius"] = watchSetModel.destinationRadius ?: 0
                    params["enable"] = watchSetModel.isEnable
                    params["enable_leave_home"] = watchSetModel.enableLeaveHome
                }
                false -> {
                    params["pickup"] = watchSetModel.pickup ?: ""
                    // Without a pickup address, the coordinates are sent as empty strings instead
                    // of being left out.
                    if (!watchSetModel.pickup.isNullOrEmpty()) {
                        params["pickup_latitude"] = watchSetModel.pickupLatitude
                        params["pickup_longitude"] = watchSetModel.pickupLongitude
                    } else {
                        params["pickup_latitude"] = ""
                        params["pickup_longitude"] = ""
                    }
                    // For example, a null pickup with driverLocation true gives pickup "", empty
                    // coordinates and within_pickup_radius equal to pickupRadius, or 0 when that
                    // is null.
                    if (!watchSetModel.pickup.isNullOrEmpty() || watchSetModel.driverLocation)
                        params["within_pickup_radius"] = watchSetModel.pickupRadius ?: 0
                    params["pickup_enable_bar"] = watchSetModel.pickupEnableBar
                    params["destination_enable_bar"] = watchSetModel.destinationEnableBar
                }
            }

            // True only on an update of a home set; in every other case these keys overwrite any
            // destination values the home branch wrote.
            if (!isGoHomeStatusChange) {
                params["destination"] = watchSetModel.destination ?: ""
                if (!watchSetModel.destination.isNullOrEmpty()) {
                    params["destination_latitude"] = watchSetModel.destinationLatitude
                    params["destination_longitude"] = watchSetModel.destinationLongitude
                } else {
                    params["destination_latitude"] = ""
                    params["destination_longitude"] = ""
                }
                // A missing destination leaves within_destination_radius out, unlike
                // destination_radius in the home branch, which falls back to 0.
                if (!watchSetModel.destination.isNullOrEmpty())
                    params["within_destination_radius"] = watchSetModel.destinationRadius ?: 0
            }
        }
        return params
    }
}
