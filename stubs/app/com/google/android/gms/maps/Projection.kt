// Stand-in for com.google.android.gms.maps.Projection (play-services-maps is replaced here): maps
// between points on the earth and pixels of the map view, for the camera at the time it was taken.
package com.google.android.gms.maps

import android.graphics.Point
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.roundToInt

class Projection internal constructor(
    private val camera: CameraPosition,
    private val centerX: Double,
    private val centerY: Double,
    density: Float
) {
    private val scale = MapGeometry.scale(camera.zoom, density)

    fun toScreenLocation(location: LatLng): Point {
        val dx = MapGeometry.deltaX(MapGeometry.worldX(camera.target.longitude), MapGeometry.worldX(location.longitude))
        val dy = MapGeometry.worldY(location.latitude) - MapGeometry.worldY(camera.target.latitude)
        return Point((centerX + dx * scale).roundToInt(), (centerY + dy * scale).roundToInt())
    }

    fun fromScreenLocation(point: Point): LatLng {
        val x = MapGeometry.worldX(camera.target.longitude) + (point.x - centerX) / scale
        val y = MapGeometry.worldY(camera.target.latitude) + (point.y - centerY) / scale
        return MapGeometry.toLatLng(((x % 1.0) + 1.0) % 1.0, y.coerceIn(0.0, 1.0))
    }
}
