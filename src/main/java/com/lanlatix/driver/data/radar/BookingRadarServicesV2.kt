/*
 * Retrofit interface with the same paths as BookingRadarServices and different method names, so
 * the server it reaches depends on the Retrofit instance it is created from.
 */
package com.lanlatix.driver.data.radar

import com.lanlatix.driver.data.radar.model.UnstuckSmartBookingResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface BookingRadarServicesV2 {
    @POST("drivers/ping")
    suspend fun pingV2(@Body requestBody: HashMap<String, Any?>): Any?

    @POST("radar/bookings/unstuck")
    suspend fun unstuckSmartBookingV2(@Body requestBody: HashMap<String, Any?>): UnstuckSmartBookingResponse
}
