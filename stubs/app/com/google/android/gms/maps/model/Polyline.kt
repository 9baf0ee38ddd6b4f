// Stand-in for com.google.android.gms.maps.model.PolylineOptions and Polyline
// (play-services-maps is replaced here): a line through points that the map keeps until removed.
package com.google.android.gms.maps.model

/** Builder-style description of a polyline; each setter returns this options object. */
class PolylineOptions {
    private val pointList = mutableListOf<LatLng>()
    val points: List<LatLng> get() = pointList
    var color: Int = 0xff000000.toInt()
        private set
    var width: Float = 10f
        private set
    var isGeodesic: Boolean = false
        private set
    var pattern: List<PatternItem>? = null
        private set

    fun addAll(points: Iterable<LatLng>): PolylineOptions = apply { pointList.addAll(points) }

    fun color(color: Int): PolylineOptions = apply { this.color = color }

    fun width(width: Float): PolylineOptions = apply { this.width = width }

    fun geodesic(geodesic: Boolean): PolylineOptions = apply { isGeodesic = geodesic }

    fun pattern(pattern: List<PatternItem>?): PolylineOptions = apply { this.pattern = pattern?.toList() }
}

class Polyline internal constructor(
    options: PolylineOptions,
    private val onRemove: (Polyline) -> Unit
) {
    val points: List<LatLng> = options.points.toList()
    val color: Int = options.color
    val width: Float = options.width
    val isGeodesic: Boolean = options.isGeodesic
    val pattern: List<PatternItem>? = options.pattern

    fun remove() {
        onRemove(this)
    }
}
