package com.lanlatix.driver.util

import com.google.android.gms.maps.model.LatLng

/**
 * A gently curved line from [start] to [end] for drawing a route hint on the map: a quadratic
 * curve whose bend point lies beside the middle of the straight line, a quarter of its length
 * away.
 */
class CurveRoute(private val start: LatLng, private val end: LatLng) {

    /**
     * The curve's points, one every [step] of the way (0.005 gives 201 points), from start to end.
     */
    fun getRoute(step: Double): List<LatLng> {
        val midLat = (start.latitude + end.latitude) / 2
        val midLng = (start.longitude + end.longitude) / 2
        // A perpendicular to the straight line, scaled to a quarter of its length.
        val controlLat = midLat - (end.longitude - start.longitude) * CURVATURE
        val controlLng = midLng + (end.latitude - start.latitude) * CURVATURE

        val points = ArrayList<LatLng>()
        val count = if (step > 0) (1.0 / step).toInt() else 1
        for (i in 0..count) {
            val t = (i * step).coerceAtMost(1.0)
            val u = 1 - t
            val lat = u * u * start.latitude + 2 * u * t * controlLat + t * t * end.latitude
            val lng = u * u * start.longitude + 2 * u * t * controlLng + t * t * end.longitude
            points.add(LatLng(lat, lng))
        }
        return points
    }

    companion object {
        private const val CURVATURE = 0.25
    }
}
