package com.lanlatix.driver.data.map.model

/** How the route of a distance request is travelled, as the map API names it. */
enum class TravelMode(val mode: String) {
    DRIVING("driving")
}
