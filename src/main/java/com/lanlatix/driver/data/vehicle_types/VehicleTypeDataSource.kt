package com.lanlatix.driver.data.vehicle_types

import com.lanlatix.driver.model.apiresult.VehicleTypeModel
import io.reactivex.Single

interface VehicleTypeDataSource {
    /** Makes the next getVehicleTypeDetails fetch from the server. */
    fun clearExpiredTime()

    fun getListOfVehicleType(serviceAreaId: String?, countryCode: String): Single<List<VehicleTypeModel>>

    /** Served from memory for 10 minutes unless ignoreTimeCheck is set. */
    fun getVehicleTypeDetails(vehicleTypeId: String, ignoreTimeCheck: Boolean = false): Single<VehicleTypeModel>
}
