/*
 * Routes an incoming booking push to the view model. With no stored driver user, stored data is
 * cleared and nothing else happens. Delete events are handled on the main dispatcher whatever the
 * driver's status. Other pushes are handled only for available, approved drivers, either as an
 * assignment or, for the listed update events and statuses, by fetching the booking.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.content.Context
import com.lanlatix.driver.model.BookingPushModel
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.FirebaseAnalyticsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BookingNewRequestsV3ViewModel.processBookingPushEvent(
    context: Context,
    bookingPushModel: BookingPushModel,
) {
    val user = DriverUserManager.getCurrentDriverUser(context)
    if (user == null) {
        DriverUserManager.clearData(context)
        return
    }

    when {
        bookingPushModel.event == "delete" -> {
            withContext(Dispatchers.Main) { removeBookingFromPush(bookingPushModel) }
        }

        // Only available and approved drivers handle new request pushes
        user.isAvailable != true || user.approveStatus != "approved" -> {
            return
        }

        // This is checked before the event names, so an assignment push whose event is
        // booking_updated takes this branch.
        bookingPushModel.isAssignDriverBooking -> {
            withContext(Dispatchers.Main) { addNewAssignBookingFromPush(bookingPushModel) }
        }

        bookingPushModel.event == "booking_updated" ||
            bookingPushModel.event == "booking_locating_driver" ||
            bookingPushModel.event == "booking_cs_finding_driver" ||
            bookingPushModel.status == "locating_driver" ||
            bookingPushModel.status == "cs_finding_driver" -> {
            FirebaseAnalyticsHelper.trackApiGetBookingDetails(
                "BookingRequest.handleBookingPushEvent"
            )
            // A push without an id is still tracked in analytics but triggers no fetch.
            bookingPushModel.id?.let { id ->
                getBookingCarPushV3(
                    id,
                    bookingPushModel.listWatchSetIds,
                    bookingPushModel.sbVarieties,
                    bookingPushModel.backToOnline,
                )
            }
        }
    }
}
