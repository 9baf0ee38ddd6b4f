// Stand-in for com.google.android.gms.maps.model.LatLngBounds (play-services-maps is replaced
// here): the rectangle between a south-west and a north-east corner, built from points.
package com.google.android.gms.maps.model

/** A bounds whose west edge lies east of its east edge crosses the 180th meridian. */
class LatLngBounds(
    @JvmField val southwest: LatLng,
    @JvmField val northeast: LatLng
) {
    override fun equals(other: Any?): Boolean =
        other is LatLngBounds && other.southwest == southwest && other.northeast == northeast

    override fun hashCode(): Int = 31 * southwest.hashCode() + northeast.hashCode()

    override fun toString(): String = "LatLngBounds{southwest=$southwest, northeast=$northeast}"

    /**
     * Collects points. The latitudes span from the lowest to the highest point; the longitudes
     * take the narrower of the two ways round the globe, so points on both sides of the 180th
     * meridian give a bounds that crosses it.
     */
    class Builder {
        private var south = Double.POSITIVE_INFINITY
        private var north = Double.NEGATIVE_INFINITY
        private var west = Double.NaN
        private var east = Double.NaN

        fun include(point: LatLng): Builder {
            south = minOf(south, point.latitude)
            north = maxOf(north, point.latitude)
            val lng = point.longitude
            if (west.isNaN()) {
                west = lng
                east = lng
            } else if (!containsLongitude(lng)) {
                // Grow towards the side that adds the smaller span.
                if (spanEastward(lng, west) < spanEastward(east, lng)) west = lng else east = lng
            }
            return this
        }

        /** Throws IllegalStateException when no point was included. */
        fun build(): LatLngBounds {
            check(!west.isNaN()) { "no included points" }
            return LatLngBounds(LatLng(south, west), LatLng(north, east))
        }

        private fun containsLongitude(lng: Double): Boolean =
            if (west <= east) lng in west..east else lng >= west || lng <= east

        /** Degrees travelled eastward from [from] to [to]. */
        private fun spanEastward(from: Double, to: Double): Double = ((to - from) % 360.0 + 360.0) % 360.0
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
