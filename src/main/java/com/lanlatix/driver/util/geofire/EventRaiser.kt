package com.lanlatix.driver.util.geofire

/**
 * Runs GeoFire callbacks on the thread its raiser stands for.
 */
interface EventRaiser {
    fun raiseEvent(r: Runnable)
}
