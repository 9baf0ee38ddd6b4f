/*
 * Fetches a booking's characteristics and, only on success, passes them with the booking, service
 * list and source screen to MoengageHelper for click tracking.
 */
package com.lanlatix.driver.ui.my_bookings

import android.content.Context

import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.ServiceIconModel
import com.lanlatix.driver.util.tracking.MoengageHelper

internal suspend fun BaseBookingListViewModel.trackBookingCharacteristic(
    booking: BookingModel?,
    context: Context,
    listService: List<ServiceIconModel>,
    fromScreen: String
) {
    // A null booking returns before any repository call.
    booking ?: return
    val response = bookingRepository.getBookingCharacteristic(booking.id.toString())
    // Error and Loading results are ignored, so nothing is tracked.
    when (response) {
        is DataResult.Success -> {
            MoengageHelper.trackClickBookingCharacteristics(
                context,
                booking,
                listService,
                response.data,
                fromScreen
            )
        }

        else -> {}
    }
}
