package com.lanlatix.driver.data.map.model

/** What the route of a distance request must avoid, as the map API names it. */
enum class AvoidMode(val mode: String) {
    TOLLS("tolls"),
    HIGHWAYS("highways"),
    FERRIES("ferries")
}
