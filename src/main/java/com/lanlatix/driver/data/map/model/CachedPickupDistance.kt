package com.lanlatix.driver.data.map.model

/** The driver's distance (metres) to a booking's pickup, kept with the time (ms) it was stored. */
class CachedPickupDistance(
    val bookingId: String,
    distance: Float,
    val cacheTime: Long
) {
    val pickupDistance: Float = distance

    /** Older than expiredTime milliseconds. */
    fun isExpired(expiredTime: Long): Boolean = System.currentTimeMillis() - cacheTime > expiredTime
}
