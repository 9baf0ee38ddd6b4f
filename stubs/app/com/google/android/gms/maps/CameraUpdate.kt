// Stand-in for com.google.android.gms.maps.CameraUpdate and CameraUpdateFactory
// (play-services-maps is replaced here): camera moves worked out against the map they are given to.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.log2

/** A move that is turned into a camera position when a map applies it. */
class CameraUpdate internal constructor(internal val resolve: (GoogleMap) -> CameraPosition)

object CameraUpdateFactory {
    /** Centres on [latLng] at [zoom], keeping tilt and bearing. */
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float): CameraUpdate = CameraUpdate { map ->
        val current = map.cameraPosition
        CameraPosition(latLng, MapGeometry.clampZoom(zoom), current.tilt, current.bearing)
    }

    /**
     * Centres on [bounds] at the largest zoom that shows all of it inside the map's padded area,
     * less [padding] pixels on each side. The map must have been laid out: a map of size 0 throws
     * IllegalStateException.
     */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int): CameraUpdate = CameraUpdate { map ->
        check(map.width > 0 && map.height > 0) {
            "Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. Most likely, layout has not yet occured for the map view."
        }
        val availableWidth = (map.width - map.paddingLeft - map.paddingRight - 2 * padding).coerceAtLeast(1)
        val availableHeight = (map.height - map.paddingTop - map.paddingBottom - 2 * padding).coerceAtLeast(1)
        val west = MapGeometry.worldX(bounds.southwest.longitude)
        var spanX = MapGeometry.worldX(bounds.northeast.longitude) - west
        if (spanX < 0) spanX += 1.0
        val north = MapGeometry.worldY(bounds.northeast.latitude)
        val south = MapGeometry.worldY(bounds.southwest.latitude)
        val spanY = south - north
        val tile = MapGeometry.TILE_SIZE_DP * map.density
        val zoomX = if (spanX > 0) log2(availableWidth / (spanX * tile)) else Double.POSITIVE_INFINITY
        val zoomY = if (spanY > 0) log2(availableHeight / (spanY * tile)) else Double.POSITIVE_INFINITY
        val zoom = MapGeometry.clampZoom(minOf(zoomX, zoomY).toFloat())
        val center = MapGeometry.toLatLng(west + spanX / 2, (north + south) / 2)
        val current = map.cameraPosition
        CameraPosition(center, zoom, current.tilt, current.bearing)
    }

    /** Changes the zoom by [amount] around the current target. */
    @JvmStatic
    fun zoomBy(amount: Float): CameraUpdate = CameraUpdate { map ->
        val current = map.cameraPosition
        CameraPosition(current.target, MapGeometry.clampZoom(current.zoom + amount), current.tilt, current.bearing)
    }

    /** Zooms in by one level. */
    @JvmStatic
    fun zoomIn(): CameraUpdate = zoomBy(1f)
}
