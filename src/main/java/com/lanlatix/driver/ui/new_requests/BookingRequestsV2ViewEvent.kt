/*
 * One-off event asking the booking requests screen to open the given booking's details.
 */
package com.lanlatix.driver.ui.new_requests

import com.lanlatix.driver.model.BookingModel

sealed class BookingRequestsV2ViewEvent
{
    data class OpenBookingDetails(val booking: BookingModel) : BookingRequestsV2ViewEvent()
}
