/*
 * Declares lookups for incoming booking requests: booking details, cards, icons, batch details for
 * radar push entries, driver status, available bookings and net earnings, all as suspend calls
 * returning DataResult. Synchronous members manage locally assigned bookings and take a callback
 * for booking ids that need unsticking.
 */
package com.lanlatix.driver.data.booking

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data.booking.model.AvailableBookingListResponse
import com.lanlatix.driver.data.booking.model.DriverEarningNetResponse
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.radar_service_handler.model.BookingRadarRequestModel
import com.lanlatix.driver.watch_sets.RemoteIconsResponse

interface BookingNewRequestRepository {
    //    BOOKING INFO
    suspend fun getBookingDetailsNewRequest(
        bookingId: String,
        smartBookingVarieties: ArrayList<String>,
        sbUsecase: String?,
        watchSetIds: ArrayList<Int> = arrayListOf(),
    ): DataResult<BookingModel>

    suspend fun getBookingIcons(bookingModel: BookingModel): DataResult<RemoteIconsResponse>

    /**
     * Fetches details for a whole list of radar request models in one call and returns an
     * available-booking list rather than single models.
     */
    suspend fun getBookingDetailsForPushV3(
        bookingRadarRequestModels: List<BookingRadarRequestModel>
    ): DataResult<AvailableBookingListResponse>

    /**
     * Both id lists default to empty, so callers can ask for a card with only a booking id.
     */
    suspend fun getBookingCardNewRequest(
        bookingId: String,
        watchSetIds: ArrayList<Int> = arrayListOf(),
        sbVarieties: ArrayList<String> = arrayListOf(),
    ): DataResult<BookingModel>

    suspend fun getDriverStatus(
        vehicleTypeId: String?
    ): DataResult<AvailableBookingListResponse>

    /**
     * The Boolean flag narrows the request to strike data.
     */
    suspend fun getAvailableBookings(
        isOnlyGetStrike: Boolean,
        vehicleTypeId: String?
    ): DataResult<AvailableBookingListResponse>

    suspend fun getDriverEarningNet(
        bookingId: String,
        smartBookingVarieties: ArrayList<String>,
        sbUsecase: String?,
        watchSetIds: ArrayList<Int>,
    ): DataResult<DriverEarningNetResponse?>

    suspend fun unStuckBooking(bookingId: String): DataResult<*>

    /**
     * Not suspending; the caller's unStuckBooking callback receives a booking id, and a null
     * result means no valid assigned booking.
     */
    fun getValidAssignBooking(bookingId: String, unStuckBooking: (bookingId: String) -> Unit): BookingModel?

    fun getValidAssignBookingList(unStuckBooking: (bookingId: String) -> Unit): List<BookingModel>
    fun removeAssignBooking(bookingId: String)
    /**
     * The return is nullable, so callers must handle null apart from an empty list.
     */
    fun getBookingPodUnSubmittedIds(): List<String>?
//    END BOOKING INFO

}
