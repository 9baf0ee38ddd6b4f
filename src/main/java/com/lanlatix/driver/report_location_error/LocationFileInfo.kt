package com.lanlatix.driver.report_location_error

/**
 * One photo slot of a report form. id is the slot's position; name and path stay null until a
 * photo is taken for it.
 */
data class LocationFileInfo(
    val id: Int,
    var name: String?,
    var path: String?
)
