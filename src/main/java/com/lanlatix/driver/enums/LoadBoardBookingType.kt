package com.lanlatix.driver.enums

/** A load board row: a booking, or the loading spinner. */
enum class LoadBoardBookingType {
    ITEM,
    LOADING
}
