/*
 * Records a tracking event for bookings that passed the smart-booking validity check, tagged as
 * coming from Firebase and using the application context.
 */
package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data_store.NewBookingTrackingDataHelper
import com.lanlatix.driver.model.BookingModel

suspend fun BookingNewRequestsV3ViewModel.trackValidSmartBookings(listValidBooking: List<BookingModel>) {
    val applicationContext = MainApplication.getInstance().applicationContext
    NewBookingTrackingDataHelper.trackNewBookingEvent(
        context = applicationContext,
        availableBooking = ArrayList(listValidBooking),
        methodName = "new_request_booking_list",
        from = "Firebase"
    )
}
