package com.lanlatix.driver.data.load_board.configuration

import com.lanlatix.driver.data.load_board.model.AdditionalService
import com.lanlatix.driver.data.load_board.model.CargoResponse
import com.lanlatix.driver.data.load_board.model.HandlingUnit
import com.lanlatix.driver.data.load_board.model.LocationService
import com.lanlatix.driver.data.load_board.model.TransportType
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

/** Configuration lists of the cargo API, in the language given as culture (e.g. "vi-VN"). */
interface LoadBoardConfigurationService {

    @GET("configurations/handling-units")
    fun getHandlingUnits(@Query("culture") culture: String): Single<CargoResponse<List<HandlingUnit>>>

    /** Answers {"data": [{"key": .., "value": ..}]}. */
    @GET("configurations/driver-settings")
    fun getDriverSettings(@Query("countryCode") countryCode: String): Single<ResponseBody>

    @GET("configurations/transport-types")
    fun getTransportTypes(@Query("culture") culture: String): Single<CargoResponse<List<TransportType>>>

    @GET("configurations/additional-services")
    fun getAdditionalServices(@Query("culture") culture: String): Single<CargoResponse<List<AdditionalService>>>

    @GET("configurations/location-services")
    fun getLocationServices(@Query("culture") culture: String): Single<CargoResponse<List<LocationService>>>
}
