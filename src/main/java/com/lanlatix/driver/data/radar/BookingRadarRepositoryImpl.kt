/*
 * Implements the radar repository by building a request-body map from the arguments and posting it
 * through one of two Retrofit service interfaces. The plain methods call bookingRadarServices and
 * the V2 methods call bookingRadarServicesV2. Each request runs inside safeApiCall from
 * BaseRepository, which turns the call into the returned DataResult.
 */
package com.lanlatix.driver.data.radar

import com.lanlatix.driver.data.BaseRepository
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.radar.model.RadarPingUseCase
import com.lanlatix.driver.data.radar.model.UnstuckSmartBookingResponse

class BookingRadarRepositoryImpl(
    private val bookingRadarServices: BookingRadarServices,
    private val bookingRadarServicesV2: BookingRadarServicesV2,
) : BaseRepository(), BookingRadarRepository {
    override suspend fun ping(driverId: Int, lat: Double, lng: Double, useCase: RadarPingUseCase): DataResult<*> {
        return safeApiCall {
            val params = hashMapOf<String, Any?>(
                "latitude" to lat,
                "longitude" to lng,
                "use_case" to useCase.value,
            )
            // A driverId of 0 leaves the driver_id key out of the body instead of sending 0. For
            // example, ping(0, 1.0, 2.0, u) posts only latitude, longitude and use_case.
            if (driverId != 0) {
                params["driver_id"] = driverId
            }
            bookingRadarServices.ping(params)
        }
    }

    override suspend fun unstuckSmartBooking(listBookingIds: List<Int>): DataResult<UnstuckSmartBookingResponse> {
        return safeApiCall {
            // The whole id list goes under one key, and an empty list is still posted.
            val params = hashMapOf<String, Any?>(
                "booking_ids" to listBookingIds,
            )
            bookingRadarServices.unstuckSmartBooking(params)
        }
    }

    override suspend fun pingV2(
        driverId: Int,
        lat: Double,
        lng: Double,
        useCase: RadarPingUseCase,
    ): DataResult<*> {
        return safeApiCall {
            val params = hashMapOf<String, Any?>(
                "latitude" to lat,
                "longitude" to lng,
                "use_case" to useCase.value,
            )
            // Same rule as ping: driver_id is left out when driverId is 0.
            if (driverId != 0) {
                params["driver_id"] = driverId
            }
            bookingRadarServicesV2.pingV2(params)
        }
    }

    override suspend fun unstuckSmartBookingV2(listBookingIds: List<Int>): DataResult<UnstuckSmartBookingResponse> {
        return safeApiCall {
            val params = hashMapOf<String, Any?>(
                "booking_ids" to listBookingIds,
            )
            bookingRadarServicesV2.unstuckSmartBookingV2(params)
        }
    }

}
