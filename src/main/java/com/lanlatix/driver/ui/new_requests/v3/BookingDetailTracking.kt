/*
 * Records an opened_booking_details tracking event for a booking, passing its list position, the
 * list size and the fragment's current source view.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.content.Context
import com.lanlatix.driver.data_store.NewBookingTrackingDataHelper
import com.lanlatix.driver.model.BookingModel

internal fun BookingNewRequestsV3Fragment.trackOpenedBookingDetails(
    requireContext: Context,
    item: BookingModel,
    position: Int,
    size: Int,
) {
    NewBookingTrackingDataHelper.trackNewBookingEvent(
        requireContext,
        item,
        "opened_booking_details",
        position,
        size,
        this.currentFromView()
    )
}
