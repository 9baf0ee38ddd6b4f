/*
 * Orders bookings by ascending smartBookingSortOrder, with a null order placed before any set
 * value.
 */
package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.model.BookingModel

class SmartBookingSortOrderComparator : Comparator<BookingModel> {
    override fun compare(first: BookingModel, second: BookingModel): Int {
        return compareValues(first.smartBookingSortOrder, second.smartBookingSortOrder)
    }
}
