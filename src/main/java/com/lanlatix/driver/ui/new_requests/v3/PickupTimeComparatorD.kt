/*
 * Orders bookings by ascending pickup_time; compareValues puts a null pickup_time before any
 * value.
 */
package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.model.BookingModel

class PickupTimeComparatorD : Comparator<BookingModel> {
    override fun compare(first: BookingModel, second: BookingModel): Int {
        return compareValues(first.pickup_time, second.pickup_time)
    }
}
