package com.lanlatix.driver.ui.new_requests.driver_status.require_submit_pod

import com.lanlatix.driver.model.BookingModel

sealed class RequireSubmitPodViewEvent {
    // One-off event carrying the booking whose proof of delivery is still to be submitted.
    data class OpenBookingDetail(val booking: BookingModel) : RequireSubmitPodViewEvent()
}
