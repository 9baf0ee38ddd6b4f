package com.lanlatix.driver.enums

/** How the load board filters by place: around chosen locations, or along a route. */
enum class LocationOptionFilterLTL(val value: Int) {
    LOCATION(1),
    ALONG_ROUTE(2)
}
