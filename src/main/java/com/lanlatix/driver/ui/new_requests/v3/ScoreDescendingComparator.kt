/*
 * Orders bookings by score, and reads the global flag again on every comparison.
 */
package com.lanlatix.driver.ui.new_requests.v3

import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.model.BookingModel

// Highest score first for "E" bookings, unless sorting by pickup time is enabled
class ScoreDescendingComparator : Comparator<BookingModel> {
    override fun compare(first: BookingModel, second: BookingModel): Int {
        val secondScore = second.takeIf {
            it.displaySmartBookingVarieties == "E"
                    && !LanlatixGlobal.sortByPickupTime
        }?.score
        val firstScore = first.takeIf {
            it.displaySmartBookingVarieties == "E"
                    && !LanlatixGlobal.sortByPickupTime
        }?.score
        // The swapped arguments make the order descending: scores 3 and 7 give compareValues(7, 3)
        // > 0, so 7 goes first. A null score sorts after any score, and two nulls tie.
        return compareValues(secondScore, firstScore)
    }
}
