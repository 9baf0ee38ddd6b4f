package com.lanlatix.driver.data_store

import android.content.Context
import com.lanlatix.driver.app.Foreground
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.data.source.analytics.OPENED_BOOKING_DETAILS
import com.lanlatix.driver.data.source.analytics.RECEIVE_PUSH_BOOKING
import com.lanlatix.driver.data.source.analytics.SOURCE_FIREBASE
import com.lanlatix.driver.data.source.analytics.VIEWED_BOOKING
import com.lanlatix.driver.data.source.analytics.openpanel.OpenPanelDataSource
import com.lanlatix.driver.data.source.analytics.openpanel.OpenPanelTrackingDataSource
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.storage.LanlatixDatabase
import com.lanlatix.driver.tracking.data.entity.BookingAttribute
import com.lanlatix.driver.tracking.data.entity.NewRequestTrackingEntity
import com.lanlatix.driver.tracking.data.repository.local.NewRequestTrackingDataSource
import com.lanlatix.driver.tracking.domain.repository.local.NewRequestTrackingDataSourceImpl
import com.lanlatix.driver.util.DataStoreHelper
import com.lanlatix.driver.util.Dlog
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Records the new-request screen events (a booking pushed, listed, viewed or opened) for OpenPanel.
 *
 * Only the event names listed in LanlatixGlobal.newRequestScreenEventTrackingKeys are recorded.
 * While the app is open an event is sent at once, together with any events still queued. While
 * the app is in the background (a push that arrives with the app closed) the event is kept in the
 * new_request_tracking_events table and sent the next time an event is recorded with the app open.
 *
 * A booking is tracked as viewed only once: the first viewed event leaves a key in the data store
 * ("viewed_booking_<booking id>"), which isBookingViewed and isExistedViewedBookingKey look up.
 *
 * The plain functions return at once and do their work on an IO scope; the *Suspend functions do
 * the work in the caller's coroutine.
 */
object NewBookingTrackingDataHelper {

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val openPanelDataSource: OpenPanelDataSource by lazy { OpenPanelTrackingDataSource() }

    /** Tracks every booking of a list that has just been loaded, from the API or from Firebase. */
    fun trackNewBookingEvent(
        context: Context,
        availableBooking: List<BookingModel>?,
        methodName: String,
        from: String,
    ) {
        val bookings = availableBooking ?: return
        scope.launch {
            bookings.forEachIndexed { index, booking ->
                record(context, methodName, from, bookingAttribute(booking, index, bookings.size), null)
            }
        }
    }

    /** Tracks one booking shown at position among size bookings of the given view. */
    fun trackNewBookingEvent(
        context: Context,
        bookingModel: BookingModel,
        methodName: String,
        position: Int,
        size: Int,
        fromView: String?,
    ) {
        scope.launch {
            trackBookingEvent(context, bookingModel, methodName, position, size, fromView)
        }
    }

    /** Tracks a booking push as it arrives from Firebase, before its details are loaded. */
    fun trackNewBookingEvent(context: Context, bookingPushModel: BookingPushModel, methodName: String) {
        scope.launch {
            val attribute = BookingAttribute(
                bookingId = bookingPushModel.id,
                sbVarieties = bookingPushModel.sbVarieties?.toString(),
                bookingStatus = bookingPushModel.status,
                driverId = currentDriverId(context),
                driverCurrentLat = lastLocation()?.latitude,
                driverCurrentLong = lastLocation()?.longitude,
                driverNetPay = null,
                isAssigned = bookingPushModel.isAssignDriverBooking,
                isFavorited = bookingPushModel.favoriteByCustomer,
                sbUsecase = null,
                bookingOrder = null,
                bookingListSize = null,
                sbUniqueVariety = null,
                backToOnline = bookingPushModel.backToOnline,
                isPushV3 = null,
                inferenceId = null,
            )
            record(context, methodName, sourceOf(methodName), attribute, null)
        }
    }

    /** Tracks a booking that came with a push, with its details already known. */
    fun trackNewBookingEvent(context: Context, bookingModel: BookingModel, methodName: String) {
        scope.launch {
            record(context, methodName, sourceOf(methodName), bookingAttribute(bookingModel, null, null), null)
        }
    }

    /**
     * Tracks an event for one booking card. A viewed event is recorded only the first time the
     * booking is viewed.
     */
    suspend fun trackNewBookingEventSuspend(
        context: Context,
        bookingModel: BookingModel,
        methodName: String,
        fromView: String?,
    ) {
        trackBookingEvent(context, bookingModel, methodName, null, null, fromView)
    }

    /** Tracks the opening of a booking card at position in a list of listSize bookings. */
    suspend fun trackOpenBookingCardSuspend(
        context: Context,
        bookingModel: BookingModel,
        position: Int,
        listSize: Int,
        fromView: String?,
    ) {
        trackBookingEvent(context, bookingModel, OPENED_BOOKING_DETAILS, position, listSize, fromView)
    }

    /** True once a viewed event has been recorded for the booking. */
    fun isBookingViewed(context: Context, bookingModel: BookingModel): Boolean =
        isExistedViewedBookingKey(context, bookingModel, VIEWED_BOOKING)

    /** True when the data store holds the key "<key>_<booking id>" for the booking. */
    fun isExistedViewedBookingKey(context: Context, bookingModel: BookingModel, key: String): Boolean {
        val bookingId = bookingModel.id ?: return false
        return DataStoreHelper.containsKey(viewedKey(key, bookingId))
    }

    private suspend fun trackBookingEvent(
        context: Context,
        bookingModel: BookingModel,
        methodName: String,
        position: Int?,
        size: Int?,
        fromView: String?,
    ) {
        val bookingId = bookingModel.id
        if (methodName == VIEWED_BOOKING && bookingId != null) {
            if (isExistedViewedBookingKey(context, bookingModel, methodName)) return
            if (!isEnabled(methodName)) return
            DataStoreHelper.putAsync(viewedKey(methodName, bookingId), System.currentTimeMillis())
        }
        record(context, methodName, null, bookingAttribute(bookingModel, position, size), fromView)
    }

    private suspend fun record(
        context: Context,
        event: String,
        source: String?,
        attribute: BookingAttribute,
        fromView: String?,
    ) {
        if (!isEnabled(event)) return
        try {
            val isAppOpened = isAppOpened()
            val entity = NewRequestTrackingEntity(
                event = event,
                source = source,
                actionTime = System.currentTimeMillis(),
                isAppOpened = isAppOpened,
                bookingAttribute = attribute,
            )
            val queue = localQueue(context)
            if (!isAppOpened) {
                queue.insertNewRequestTracking(entity)
                return
            }
            // Events kept while the app was closed go first, so they keep their order.
            queue.getAllNewRequestTracking().forEach { queued ->
                openPanelDataSource.trackNewRequestScreenEvent(queued)
                queue.deleteNewRequestTracking(queued)
            }
            openPanelDataSource.trackNewRequestScreenEvent(entity, fromView)
        } catch (e: Exception) {
            // Tracking never breaks the caller's flow.
            Dlog.e("NewBookingTrackingDataHelper: $event not tracked: ${e.message}")
        }
    }

    private fun bookingAttribute(booking: BookingModel, position: Int?, size: Int?): BookingAttribute {
        val lastLocation = lastLocation()
        return BookingAttribute(
            bookingId = booking.id,
            sbVarieties = booking.smartBookingVarieties?.toString(),
            bookingStatus = booking.status,
            driverId = currentDriverId(null),
            driverCurrentLat = lastLocation?.latitude,
            driverCurrentLong = lastLocation?.longitude,
            driverNetPay = booking.driver_earning_net,
            isAssigned = booking.isAssignBooking,
            isFavorited = booking.isFavoriteDriver,
            sbUsecase = booking.sbUsecase,
            bookingOrder = position,
            bookingListSize = size,
            sbUniqueVariety = booking.prioritizedSmartBookingVarieties,
            backToOnline = booking.backToOnline,
            isPushV3 = null,
            inferenceId = booking.inferenceId,
        )
    }

    private fun isEnabled(event: String): Boolean =
        LanlatixGlobal.newRequestScreenEventTrackingKeys.contains(event)

    /** A pushed booking comes from Firebase; other single-booking events carry no source. */
    private fun sourceOf(event: String): String? =
        if (event == RECEIVE_PUSH_BOOKING) SOURCE_FIREBASE else null

    private fun isAppOpened(): Boolean = try {
        Foreground.get().isForeground
    } catch (e: IllegalStateException) {
        // Not initialised yet: the process was started for a push, so the app is not open.
        false
    }

    private fun currentDriverId(context: Context?): Int? =
        DriverUserManager.getCurrentDriverUser(context)?.id

    private fun lastLocation(): LatLng? = DataStoreHelper.get<LatLng>("HAWK_LAST_LOCATION")

    private fun localQueue(context: Context): NewRequestTrackingDataSource =
        NewRequestTrackingDataSourceImpl(LanlatixDatabase.getDatabase(context).newTrackingRequestDao())

    private fun viewedKey(key: String, bookingId: String): String = "${key}_$bookingId"
}
