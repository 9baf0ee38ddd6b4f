// Part of the stand-in for com.google.android.gms.maps (play-services-maps is replaced here): the
// Web Mercator arithmetic the stand-in map uses for its camera and projection.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.sin
import kotlin.math.sinh

/**
 * World coordinates run from 0 to 1 west to east and north to south. At zoom z the world is
 * 256 dp * 2^z wide.
 */
internal object MapGeometry {
    const val TILE_SIZE_DP = 256.0
    const val MIN_ZOOM = 2f
    const val MAX_ZOOM = 21f
    private const val MAX_LATITUDE = 85.05112878

    fun clampZoom(zoom: Float): Float = zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)

    fun worldX(longitude: Double): Double = (longitude + 180.0) / 360.0

    fun worldY(latitude: Double): Double {
        val sinLat = sin(latitude.coerceIn(-MAX_LATITUDE, MAX_LATITUDE) * PI / 180.0)
        return 0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)
    }

    fun toLatLng(worldX: Double, worldY: Double): LatLng {
        val longitude = worldX * 360.0 - 180.0
        val latitude = atan(sinh(PI * (1 - 2 * worldY))) * 180.0 / PI
        return LatLng(latitude, longitude)
    }

    /** Pixels per world unit at [zoom]. */
    fun scale(zoom: Float, density: Float): Double = TILE_SIZE_DP * density * Math.pow(2.0, zoom.toDouble())

    /** Shortest east-west distance, in world units, from [fromX] to [toX]. */
    fun deltaX(fromX: Double, toX: Double): Double {
        var delta = toX - fromX
        if (delta > 0.5) delta -= 1.0
        if (delta < -0.5) delta += 1.0
        return delta
    }
}
