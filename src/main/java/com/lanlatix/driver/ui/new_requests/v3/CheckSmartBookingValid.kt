/*
 * Asks the push handler which of the given bookings are still valid and passes back only those, or
 * every booking if the call fails.
 */
package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.BookingModel

suspend fun BookingNewRequestsV3ViewModel.checkSmartBookingValidBody(
    listBooking: List<BookingModel>,
    callback: ((List<BookingModel>) -> Unit)?
) {
    val listBookingId = listBooking.mapNotNull { it.id?.toInt() }
    val response = pushHandler.unstuckSmartBooking(listBookingId)
    if (response is DataResult.Success) {
        val listValidBookingIds = (response.data.validBookingIds ?: emptyList()).toSet()
        // Ids are matched as integers, so a booking with a null or non-numeric id is dropped, as
        // is every booking when the valid id list is null.
        callback?.invoke(listBooking.filter { booking ->
            listValidBookingIds.contains(booking.id?.toIntOrNull())
        })
    } else if (response is DataResult.Error) {
        // in case of error, assume all bookings are valid
        callback?.invoke(listBooking)
    }
}
