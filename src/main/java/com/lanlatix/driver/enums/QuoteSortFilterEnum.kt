package com.lanlatix.driver.enums

/**
 * Orders of a shipment's quote list: the field the cargo API sorts by and the direction, in the
 * field names BookingSortFilterEnum uses for the load board.
 */
enum class QuoteSortFilterEnum(val sort: String, val sortOrder: String) {
    RECENTLY_LISTED("ChangedStatusDate", "desc"),
    PRICE("Price", "asc")
}
