package com.lanlatix.driver.ui.booking_detail.location_attachment

import com.lanlatix.driver.model.BookingModel

sealed class LocationAttachmentViewEvent {
    // The booking's full details arrived, with the goods to deliver at its locations.
    data class OnGetBookingDetail(val bookingModel: BookingModel) : LocationAttachmentViewEvent()
}
