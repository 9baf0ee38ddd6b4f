package com.lanlatix.driver.model

/** One booking time type of the driver's new-request filter ("now", "schedule" ...), on or off. */
data class TimeType(
    val key: String,
    var isChecked: Boolean = false
)
