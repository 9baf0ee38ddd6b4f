package com.lanlatix.driver.data.map.model

import com.lanlatix.driver.model.LocationModel

/**
 * The moved ("fudged") map pins of a booking, kept with the real locations they were made from
 * and the time (ms) they were made.
 */
class CachedFudgeLocations(
    val fudgeLocations: List<LocationModel>,
    rootLocation: List<LocationModel>,
    val timeNow: Long
) {
    val rootLocations: List<LocationModel> = rootLocation

    /** Older than expiredTime milliseconds. */
    fun isExpired(expiredTime: Long): Boolean = System.currentTimeMillis() - timeNow > expiredTime
}
