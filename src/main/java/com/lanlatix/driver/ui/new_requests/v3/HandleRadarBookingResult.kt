/*
 * Fetches booking details for a batch of radar requests and copies each request's back-to-online
 * flag onto its matching booking. It then passes the response to the available-booking handler and
 * records a tracking event tagged as coming from the API. Error and loading results are ignored.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.content.Context
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.data_store.NewBookingTrackingDataHelper
import com.lanlatix.driver.data.driver.model.DriverModel
import com.lanlatix.driver.radar_service_handler.model.BookingRadarRequestModel

suspend fun BookingNewRequestsV3ViewModel.handleRadarBookingResult(
    listBookingRadarRequestModel: List<BookingRadarRequestModel>,
    context: Context,
    driverModel: DriverModel
) {
    val result = bookingNewRequestRepository.getBookingDetailsForPushV3(listBookingRadarRequestModel)

    when (result) {
        is DataResult.Success -> {
            // Ids are compared as strings, and a booking with no matching request gets false.
            result.data.data?.forEach { booking ->
                val backToOnline =
                    listBookingRadarRequestModel.find { it.id.toString() == booking.id }?.backToOnline
                        ?: false
                booking.backToOnline = backToOnline
            }
            // The driver's approve status and availability must be non-null here, or this throws.
            handleAvailableBookingListResponse(
                context = context,
                currentDriverStatus = driverModel.approveStatus!!,
                isDriverAvailable = driverModel.isAvailable!!,
                bookingListResponse = result.data
            )

            NewBookingTrackingDataHelper.trackNewBookingEvent(
                context = context,
                availableBooking = result.data.data,
                methodName = "new_request_booking_list",
                from = "API"
            )
        }

        is DataResult.Error -> {}

        DataResult.Loading -> {}
    }
}
