package com.lanlatix.driver.ui.load_board.booking_manage.place_bid.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One stop of a load in the bid form: the date the customer asked for, the date the driver
 * proposes (both UTC, "yyyy-MM-dd'T'HH:mm:ss") and the location services the driver accepts or
 * declines. minProposedDateUTC is the earliest day the driver may propose: today for the pickup,
 * the day proposed for the stop before it for a destination.
 */
@Parcelize
data class PlaceBidLocationUI(
    val id: String,
    val name: String,
    val requestedDateUTC: String,
    val proposedDateUTC: String,
    val minProposedDateUTC: String,
    val locationServices: List<LocationServiceUI>?
) : Parcelable {

    // The dates share one format, so their texts compare in time order; only the day counts.
    fun isProsedTimeValid(): Boolean =
        proposedDateUTC.take(DAY_LENGTH) >= minProposedDateUTC.take(DAY_LENGTH)

    // Every location service has been accepted or declined.
    fun isAllLocationServiceConfirmed(): Boolean =
        locationServices.orEmpty().all { it.isAccept != null }

    private companion object {
        // "yyyy-MM-dd"
        const val DAY_LENGTH = 10
    }
}
