/*
 * Retrofit interface for the radar endpoints. Each method POSTs the given map as the request body
 * to a path relative to the client's base URL.
 */
package com.lanlatix.driver.data.radar

import com.lanlatix.driver.data.radar.model.UnstuckSmartBookingResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface BookingRadarServices {
    @POST("drivers/ping")
    suspend fun ping(@Body requestBody: HashMap<String, Any?>): Any?

    @POST("radar/bookings/unstuck")
    suspend fun unstuckSmartBooking(@Body requestBody: HashMap<String, Any?>): UnstuckSmartBookingResponse
}
