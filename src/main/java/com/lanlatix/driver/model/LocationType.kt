package com.lanlatix.driver.model

/** The kind of a booking location, as its location_type holds it. */
enum class LocationType(val type: String) {
    PICKUP("pickup"),
    DROP_OFF("destination")
}
