/*
 * Holds a driver position with bearing, online status, fleet id and an optional speed, and rejects
 * coordinates outside latitude -90..90 or longitude -180..180 when constructed.
 */
package com.lanlatix.driver.util.geofire

import com.google.gson.annotations.SerializedName

/**
 * The fleet_id annotation makes Gson read and write fleetId under the same key that GeoFire uses
 * in the database.
 */
class GeoLocation(
    @JvmField val latitude: Double,
    @JvmField val longitude: Double,
    var bearing: Int,
    var onlineStatus: Int,
    @SerializedName("fleet_id")
    var fleetId: Int,
    val speed: Float? = null
) {
    init {
        if (!coordinatesValid(latitude, longitude)) {
            throw IllegalArgumentException("Not a valid geo location: $latitude, $longitude")
        }
    }

    /**
     * Compares latitude, longitude, onlineStatus and bearing, the same fields that hashCode mixes.
     * Double.compareTo treats 0.0 and -0.0 as different, matching doubleToLongBits in hashCode.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val that = o as GeoLocation?

        if (that!!.latitude.compareTo(latitude) != 0) return false
        if (that.longitude.compareTo(longitude) != 0) return false
        if (onlineStatus != that.onlineStatus) return false
        return bearing == that.bearing
    }

    override fun hashCode(): Int {
        var result: Int
        // Each double's 64 bits are folded to 32 by xoring the high half into the low half, then
        // combined with the 31-multiplier scheme.
        var temp: Long = java.lang.Double.doubleToLongBits(latitude)
        result = (temp xor (temp ushr 32)).toInt()
        temp = java.lang.Double.doubleToLongBits(longitude)
        result = 31 * result + (temp xor (temp ushr 32)).toInt()
        result = 31 * result + onlineStatus
        result = 31 * result + bearing
        return result
    }

    override fun toString(): String {
        return "GeoLocation{" +
            "latitude=" + latitude +
            ", longitude=" + longitude +
            ", onlineStatus=" + onlineStatus +
            ", bearing=" + bearing +
            '}'
    }

    companion object {

        @JvmStatic
        fun coordinatesValid(latitude: Double, longitude: Double): Boolean {
            // The bounds are inclusive, and NaN fails every comparison: (90.0, -180.0) is valid,
            // while (90.5, 0.0) is not.
            return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180
        }
    }
}
