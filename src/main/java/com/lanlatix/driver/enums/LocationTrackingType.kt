package com.lanlatix.driver.enums

/** The kinds of location tracking recorded for a booking location, with their tracking_type. */
enum class LocationTrackingType(val value: String) {
    LOCATION_ACCEPT_DELIVERY("accept_delivery"),
    LOCATION_INSIDE_RADIUS("inside_radius"),
    LOCATION_OUTSIDE_RADIUS("outside_radius"),
    LOCATION_OUTSIDE_FULL_DAY_MEGAZONE_RADIUS("outside_full_day_megazone_radius"),
    LOCATION_HAVE_ARRIVED("have_arrived"),
    LOCATION_HAVE_ARRIVED_AUTOMATIC("have_arrived_automatic"),
    LOCATION_HAVE_ARRIVED_UNVERIFIED("have_arrived_unverified"),
    LOCATION_AUTO_DEPART("auto_depart")
}
