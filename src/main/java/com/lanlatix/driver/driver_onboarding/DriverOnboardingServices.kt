package com.lanlatix.driver.driver_onboarding

import com.lanlatix.driver.driver_onboarding.model.QuickStartCheckListResponse
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The driver-onboarding gateway (server_driver_onboarding). */
interface DriverOnboardingServices {

    @GET("drivers/{id}/quick_start_checklists")
    suspend fun getAvailableQuickStartCheckList(@Path("id") driverId: String): List<QuickStartCheckListResponse>

    @POST("drivers/{id}/devices")
    suspend fun trackingDeviceDO(@Path("id") driverObId: String, @Body data: JsonObject): ResponseBody
}
