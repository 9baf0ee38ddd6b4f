/*
 * Reports whether a booking was already marked viewed by checking NewBookingTrackingDataHelper for
 * its "viewed_booking" key.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.content.Context
import com.lanlatix.driver.data_store.NewBookingTrackingDataHelper
import com.lanlatix.driver.model.BookingModel

fun isBookingViewed(
    ctx: Context, bookingModel: BookingModel
) = NewBookingTrackingDataHelper.isExistedViewedBookingKey(
    ctx, bookingModel, "viewed_booking"
)
