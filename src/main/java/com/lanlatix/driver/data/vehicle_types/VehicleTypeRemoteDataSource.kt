/*
 * Fetches vehicle types from VehicleTypeService as RxJava Singles: the list for a country and an
 * optional service area, and the details of one type. Details are cached in
 * LanlatixGlobal.vehicleTypeGlobalModel. clearExpiredTime empties the fetch-time map, so the next
 * details call goes to the network.
 */
package com.lanlatix.driver.data.vehicle_types

import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.model.apiresult.VehicleTypeModel
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import org.json.JSONObject
import java.lang.reflect.Type

class VehicleTypeRemoteDataSource(vehicleTypeApi: VehicleTypeService) :
    VehicleTypeDataSource {

    private val vehicleTypeApi = vehicleTypeApi
    /**
     * Maps a vehicle type id to the epoch milliseconds of its last details fetch; it holds at most
     * one entry, because each successful fetch clears it first.
     */
    private val vehicleIdUpdatedAtMap = HashMap<String, Long>()

    override fun clearExpiredTime() {
        vehicleIdUpdatedAtMap.clear()
    }

    override fun getListOfVehicleType(
        serviceAreaId: String?,
        countryCode: String
    ): Single<List<VehicleTypeModel>> {
        val params =
            getParamsForGetListOfVehicleType(serviceAreaId, countryCode)
        // The body is parsed by hand. A missing or JSON-null data field gives an empty list, while
        // malformed JSON throws inside flatMap and fails the Single.
        return this.vehicleTypeApi.getListOfVehicleTypes(params).flatMap {
            val dataJsonString = it.string()
            val dataJSON = JSONObject(dataJsonString)
            if (!dataJSON.isNull("data")) {
                val listType: Type =
                    object : TypeToken<List<VehicleTypeModel>>() {}.type
                Single.just(Gson().fromJson(dataJSON.get("data").toString(), listType))
            } else {
                Single.just(emptyList<VehicleTypeModel>())
            }
        }
    }

    override fun getVehicleTypeDetails(
        vehicleTypeId: String,
        ignoreTimeCheck: Boolean
    ): Single<VehicleTypeModel> {
        val expiredTime: Long = 10 * 60 * 1000 // 10min -> millisecond
        val vehicleTypeGlobal = LanlatixGlobal.vehicleTypeGlobalModel
        // An id never fetched counts from 0, so it is always expired. An id fetched at 1,000,000
        // and asked for at 1,300,000 gives 300,000 ms, under 600,000, so it is not expired.
        val calculating = System.currentTimeMillis() - (vehicleIdUpdatedAtMap[vehicleTypeId] ?: 0L)
        val expired = calculating > expiredTime
        // The cached value is LanlatixGlobal.vehicleTypeGlobalModel, one model shared by all ids.
        // It is served when this id was fetched less than 10 minutes ago and ignoreTimeCheck is
        // false.
        return if (!ignoreTimeCheck && !expired && vehicleTypeGlobal != null) Single.just(
            vehicleTypeGlobal
        ) else {
            val params = getParamsForGetVehicleTypeDetails()
            this.vehicleTypeApi.getVehicleTypesDetails(vehicleTypeId, params).map {
                val vehicleModel = it.response
                // Only a non-null model replaces the shared cache and restarts its 10-minute
                // window.
                vehicleModel?.let {
                    vehicleIdUpdatedAtMap.clear()
                    vehicleIdUpdatedAtMap[vehicleTypeId] = System.currentTimeMillis()
                    LanlatixGlobal.vehicleTypeGlobalModel = vehicleModel
                }
                vehicleModel
            }
        }
    }

    private fun getParamsForGetListOfVehicleType(
        serviceAreaId: String?,
        countryCode: String?
    ): CustomRetrofitMap {
        val hashMap = HashMap<String, Any>()
        // A null country code is sent as an empty string, while service_area_id is left out when
        // it is null or empty.
        hashMap["country_code"] = countryCode ?: ""
        hashMap["include[]"] = "vehicle_attributes"
        if (!serviceAreaId.isNullOrEmpty()) {
            hashMap["service_area_id"] = serviceAreaId
        }
        return CustomRetrofitMap(hashMap)
    }

    private fun getParamsForGetVehicleTypeDetails(): CustomRetrofitMap {
        val only = ArrayList<String>()
        only.add("popups")
        only.add("coding_day_rule")
        only.add("settings")
        val params = HashMap<String, Any>()
        params["only[]"] = only

        return CustomRetrofitMap(params)
    }
}
