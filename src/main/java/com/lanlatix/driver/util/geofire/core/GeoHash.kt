package com.lanlatix.driver.util.geofire.core

import com.lanlatix.driver.util.geofire.GeoLocation

/**
 * The geohash of a point: its position as a string of base-32 characters, where each further
 * character narrows the cell (10 characters pin it down to about a metre). Nearby points share
 * prefixes, which is what location queries order by.
 */
class GeoHash(latitude: Double, longitude: Double, precision: Int = DEFAULT_PRECISION) {

    val geoHashString: String

    constructor(location: GeoLocation) : this(location.latitude, location.longitude)

    init {
        require(precision in 1..MAX_PRECISION) { "Precision of GeoHash must be between 1 and $MAX_PRECISION" }
        require(GeoLocation.coordinatesValid(latitude, longitude)) {
            "Not a valid geo location: $latitude, $longitude"
        }
        val latitudeRange = doubleArrayOf(-90.0, 90.0)
        val longitudeRange = doubleArrayOf(-180.0, 180.0)
        val hash = StringBuilder(precision)
        // Bits alternate between longitude (even) and latitude (odd), 5 bits per character.
        var isLongitudeBit = true
        while (hash.length < precision) {
            var charIndex = 0
            for (bit in 0 until BITS_PER_CHAR) {
                val range = if (isLongitudeBit) longitudeRange else latitudeRange
                val value = if (isLongitudeBit) longitude else latitude
                val middle = (range[0] + range[1]) / 2
                charIndex = charIndex shl 1
                if (value > middle) {
                    charIndex = charIndex or 1
                    range[0] = middle
                } else {
                    range[1] = middle
                }
                isLongitudeBit = !isLongitudeBit
            }
            hash.append(BASE32_CHARS[charIndex])
        }
        geoHashString = hash.toString()
    }

    companion object {
        private const val DEFAULT_PRECISION = 10
        private const val MAX_PRECISION = 22
        private const val BITS_PER_CHAR = 5
        private const val BASE32_CHARS = "0123456789bcdefghjkmnpqrstuvwxyz"
    }
}
