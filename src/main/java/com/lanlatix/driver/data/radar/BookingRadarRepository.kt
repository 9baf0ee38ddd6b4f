/*
 * Declares suspend operations for sending a location ping tagged with a use case and for
 * unsticking smart bookings by id, each in a plain and a V2 form.
 */
package com.lanlatix.driver.data.radar

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.radar.model.RadarPingUseCase
import com.lanlatix.driver.data.radar.model.UnstuckSmartBookingResponse

interface BookingRadarRepository {
    /**
     * Ping results are typed DataResult<*>, so callers get no typed payload.
     */
    suspend fun ping(driverId: Int, lat: Double, lng: Double,    useCase: RadarPingUseCase): DataResult<*>
    suspend fun pingV2(driverId: Int, lat: Double, lng: Double,    useCase: RadarPingUseCase): DataResult<*>

    suspend fun unstuckSmartBooking(listBookingIds: List<Int>): DataResult<UnstuckSmartBookingResponse>
    suspend fun unstuckSmartBookingV2(listBookingIds: List<Int>): DataResult<UnstuckSmartBookingResponse>
}
