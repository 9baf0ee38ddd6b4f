package com.lanlatix.driver.model

import com.lanlatix.driver.enums.LoadBoardBookingType

/**
 * One row of the load board list, with its texts already formatted for display. A row of type
 * LOADING is the spinner shown while the next page loads.
 */
data class LoadBoardBookingModel(
    var id: String? = null,
    var bookingType: LoadBoardBookingType = LoadBoardBookingType.ITEM,
    var pickup: String? = null,
    var delivery: String? = null,
    var distance: String? = null,
    var items: String? = null,
    var photo: String? = null,
    var price: String? = null,
    var quotes: String? = null,
    var isWatching: Boolean = false,
    var isExpanding: Boolean = false
)
