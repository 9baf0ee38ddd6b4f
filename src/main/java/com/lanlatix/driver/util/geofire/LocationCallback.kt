package com.lanlatix.driver.util.geofire

import com.google.firebase.database.DatabaseError

/**
 * The answer to a GeoFire location lookup.
 */
interface LocationCallback {
    /**
     * [location] is null when no location is stored for [key].
     */
    fun onLocationResult(key: String?, location: GeoLocation?)

    fun onCancelled(databaseError: DatabaseError?)
}
