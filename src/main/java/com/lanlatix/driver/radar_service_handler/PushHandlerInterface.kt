/*
 * Lists what call sites need from radar push handling: connection state, location updates,
 * Firebase listener lifecycle, and the two radar actions. The actions are suspend functions and
 * the rest are plain calls.
 */
package com.lanlatix.driver.radar_service_handler

import android.location.Location

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.radar.model.RadarPingUseCase
import com.lanlatix.driver.data.radar.model.UnstuckSmartBookingResponse
import com.lanlatix.driver.util.geofire.LocationCallback

/**
 * Contract for radar ping + Firebase push handling,
 * allowing the underlying implementation to be swapped without changing call sites.
 */
interface PushHandlerInterface {

    // ————— Network / Lifecycle —————

    fun isNeedToSubmit(): Boolean

    fun isFirebaseAuthInvalid(): Boolean

    fun reconnected()

    fun markDisconnected()

    // ————— Location —————

    fun onNewLocationUpdated(location: Location, bearing: Int)

    fun getFirebaseDriverLocation(callback: LocationCallback)

    // ————— Firebase lifecycle —————

    fun listen(driverID: Int, vehicleTypeID: String?, fleetPartnerId: String?)

    fun disconnect(driverID: Int, vehicleTypeID: String?, fleetPartnerId: String?)

    /**
     * The parameter order differs from the other lifecycle methods, with fleetPartnerId before the
     * old and new vehicle type ids, so positional callers must follow this order.
     */
    fun switchArea(driverID: Int, fleetPartnerId: String?, oldVehicleTypeID: String?, newVehicleTypeId: String?)

    fun addBookingListener(driverID: Int, vehicleTypeID: String?, fleetPartnerId: String?)

    fun removeBookingListener(driverID: Int, vehicleTypeID: String?, fleetPartnerId: String?)

    // ————— Radar actions (branched by PushFlowCase) —————

    suspend fun ping(driverId: Int, lat: Double, lng: Double, useCase: RadarPingUseCase)

    /**
     * In the mode that sends a v2 call in the background, the implementation returns only the v1
     * result.
     */
    suspend fun unstuckSmartBooking(listBookingIds: List<Int>): DataResult<UnstuckSmartBookingResponse>
}
