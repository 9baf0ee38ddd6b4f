package com.lanlatix.driver.data.vehicle_types

import com.lanlatix.driver.base.BaseResponse
import com.lanlatix.driver.model.apiresult.VehicleTypeModel
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface VehicleTypeService {
    /** Answers {"data": [vehicle types]}. */
    @GET("vehicle_types")
    fun getListOfVehicleTypes(@QueryMap(encoded = true) params: CustomRetrofitMap): Single<ResponseBody>

    @GET("vehicle_types/{id}")
    fun getVehicleTypesDetails(
        @Path("id") vehicleTypeId: String,
        @QueryMap(encoded = true) params: CustomRetrofitMap
    ): Single<BaseResponse<VehicleTypeModel>>
}
