package com.lanlatix.driver.data.service_areas

import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** Service areas and what the app reads per area. The answers are parsed by the data source. */
interface AreaService {

    /** Answers {"data": [service areas]}. */
    @GET("service_areas")
    fun getServiceArea(): Observable<ResponseBody>

    /** The service areas grouped by country code: {"VN": [service areas], ...}. */
    @GET("service_areas/by_country")
    fun getServiceArea(@QueryMap params: HashMap<String, Any>): Single<ResponseBody>

    /** Answers {"object": driver onboarding attributes}. */
    @GET("service_areas/{id}/driver_onboarding_attributes")
    fun getDriverOnboardingAttributes(
        @Path("id") serviceAreaId: String,
        @Query("vehicle_type_id") vehicleTypeId: String
    ): Single<ResponseBody>

    /** Answers {"data": [action reasons]} of the type ("location_error", "clawback_request"). */
    @GET("service_areas/{id}/action_reasons")
    fun getActionReasons(@Path("id") areaId: Int, @Query("reason_type") reasonType: String): Single<ResponseBody>

    /** Answers {"courier": [shipping couriers]}. */
    @GET("service_areas/{id}/shipping_couriers")
    fun getShippingCouriers(@Path("id") areaId: Int, @Query("scope") scope: String): Single<ResponseBody>

    /** Answers {"<text code>": dynamic text, ...} for the text_codes[] asked for. */
    @GET("dynamic_texts")
    fun getSuspendDriverMessage(@QueryMap(encoded = true) data: CustomRetrofitMap): Single<ResponseBody>
}
