/*
 * Fetches a booking's characteristics by id and, on success, reports the click to MoEngage with
 * the service list and screen name.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.content.Context
import com.lanlatix.driver.data.DataResult
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.model.ServiceIconModel
import com.lanlatix.driver.util.tracking.MoengageHelper

suspend fun BookingNewRequestsV3ViewModel.trackBookingCharacteristic(
    bookingModel: BookingModel?,
    context: Context,
    listAllService: List<ServiceIconModel>,
    screenName: String
) {
    // A null booking returns at once, with no request and no tracking.
    if (bookingModel == null) return
    when (val result = bookingRepository.getBookingCharacteristic(bookingModel.id.toString())) {
        is DataResult.Success -> {
            MoengageHelper.trackClickBookingCharacteristics(
                context,
                bookingModel,
                listAllService,
                result.data,
                screenName
            )
        }

        is DataResult.Error -> {}

        is DataResult.Loading -> {}
    }
}
