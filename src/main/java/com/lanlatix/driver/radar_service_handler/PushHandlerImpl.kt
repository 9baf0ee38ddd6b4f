/*
 * Puts the radar push handler and the booking radar repository behind one interface, and reads the
 * flow case from PushFlowConfig again on each call. Calls that attach a listener first set the
 * handler's channel root for the current case, then forward the call. Other lifecycle and location
 * calls pass straight through. Ping and unstuck go to v1, to v2, or to v1 followed by a v2 call in
 * the background whose outcome is dropped. Because the case can change between calls, the channel
 * root and the repository version in use can fall out of step.
 */
package com.lanlatix.driver.radar_service_handler

import android.location.Location

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.radar.BookingRadarRepository
import com.lanlatix.driver.data.radar.model.RadarPingUseCase
import com.lanlatix.driver.data.radar.model.UnstuckSmartBookingResponse
import com.lanlatix.driver.util.geofire.LocationCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Implementation of [PushHandlerInterface].
 * Firebase lifecycle and location methods delegate to [radarPushHandler];
 * ping and unstuck are routed to the v1 or v2 repository calls depending on the active [PushFlowCase].
 */
class PushHandlerImpl(
    private val radarPushHandler: FirebasePushHandlerV2,
    private val bookingRadarRepository: BookingRadarRepository,
) : PushHandlerInterface {

    /**
     * Scope for background shadow calls on the IO dispatcher. SupervisorJob keeps one failed child
     * from cancelling the scope, so later shadow calls can still launch.
     */
    private val shadowScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Re-evaluated on every access
    private val activeCase: PushFlowCase
        get() = PushFlowConfig.evaluate()

    // ————— Passthrough methods (same for all cases) —————

    override fun isNeedToSubmit(): Boolean = radarPushHandler.isNeedToSubmit()

    override fun isFirebaseAuthInvalid(): Boolean = radarPushHandler.isFirebaseAuthInvalid

    override fun reconnected() = radarPushHandler.reconnected()

    override fun markDisconnected() = radarPushHandler.markDisconnected()

    override fun onNewLocationUpdated(location: Location, bearing: Int) =
        radarPushHandler.onNewLocationUpdated(location, bearing)

    override fun getFirebaseDriverLocation(callback: LocationCallback) =
        radarPushHandler.getFirebaseDriverLocation(callback)

    override fun listen(driverID: Int, vehicleTypeID: String?, fleetPartnerId: String?) {
        // The root must be set before forwarding so the listener is attached under the channel for
        // the current case. Otherwise it would use whatever root an earlier call left.
        configureRadarChannel()
        radarPushHandler.listen(driverID, vehicleTypeID, fleetPartnerId)
    }

    /**
     * This does not touch the channel root, so the handler acts on the root it currently holds, as
     * set by the last listen, switchArea or addBookingListener.
     */
    override fun disconnect(driverID: Int, vehicleTypeID: String?, fleetPartnerId: String?) =
        radarPushHandler.disconnect(driverID, vehicleTypeID, fleetPartnerId)

    override fun switchArea(
        driverID: Int,
        fleetPartnerId: String?,
        oldVehicleTypeID: String?,
        newVehicleTypeId: String?,
    ) {
        configureRadarChannel()
        radarPushHandler.switchArea(driverID, fleetPartnerId, oldVehicleTypeID, newVehicleTypeId)
    }

    override fun addBookingListener(driverID: Int, vehicleTypeID: String?, fleetPartnerId: String?) {
        configureRadarChannel()
        radarPushHandler.addBookingListener(driverID, vehicleTypeID, fleetPartnerId)
    }

    override fun removeBookingListener(driverID: Int, vehicleTypeID: String?, fleetPartnerId: String?) =
        radarPushHandler.removeBookingListener(driverID, vehicleTypeID, fleetPartnerId)

    // ————— Branched methods —————

    override suspend fun ping(
        driverId: Int,
        lat: Double,
        lng: Double,
        useCase: RadarPingUseCase,
    ) {
        // The case is read once here, so a single ping takes exactly one branch even if the config
        // changes while the call runs.
        when (activeCase) {
            PushFlowCase.CASE_1 -> bookingRadarRepository.ping(driverId, lat, lng, useCase)
            PushFlowCase.CASE_2 -> {
                bookingRadarRepository.ping(driverId, lat, lng, useCase)
                // The shadow v2 ping starts only after the v1 ping returns. If v1 throws, no
                // shadow is sent. The caller never waits for v2.
                fireShadowPing(driverId, lat, lng, useCase)
            }
            PushFlowCase.CASE_3 -> bookingRadarRepository.pingV2(driverId, lat, lng, useCase)
        }
    }

    override suspend fun unstuckSmartBooking(listBookingIds: List<Int>): DataResult<UnstuckSmartBookingResponse> {
        return when (activeCase) {
            PushFlowCase.CASE_1 -> bookingRadarRepository.unstuckSmartBooking(listBookingIds)
            PushFlowCase.CASE_2 -> {
                // The caller always gets the v1 result. The shadow v2 result is discarded, so a
                // failing or differing v2 response never reaches callers.
                val primary = bookingRadarRepository.unstuckSmartBooking(listBookingIds)
                fireShadowUnstuck(listBookingIds)
                primary
            }
            PushFlowCase.CASE_3 -> bookingRadarRepository.unstuckSmartBookingV2(listBookingIds)
        }
    }

    // ————— Private helpers —————

    private fun configureRadarChannel() {
        val channelRoot = when (activeCase) {
            PushFlowCase.CASE_3 -> BasePushHandler.FIREBASE_BOOKING_RADAR_V2
            else -> BasePushHandler.FIREBASE_BOOKING_RADAR  // CASE_1 and CASE_2 use v1
        }
        // This writes a field on the shared handler, and every later handler call reads that root
        // until the next listener-attaching call changes it.
        radarPushHandler.radarChannelRoot = channelRoot
    }

    private fun fireShadowPing(driverId: Int, lat: Double, lng: Double, useCase: RadarPingUseCase) {
        shadowScope.launch {
            // Any exception from the shadow call is captured and dropped, so v2 failures never
            // affect the v1 flow.
            runCatching { bookingRadarRepository.pingV2(driverId, lat, lng, useCase) }
        }
    }

    private fun fireShadowUnstuck(listBookingIds: List<Int>) {
        shadowScope.launch {
            runCatching { bookingRadarRepository.unstuckSmartBookingV2(listBookingIds) }
        }
    }
}
