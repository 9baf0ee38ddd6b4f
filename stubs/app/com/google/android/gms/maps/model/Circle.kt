// Stand-in for com.google.android.gms.maps.model.CircleOptions and Circle (play-services-maps is
// replaced here): a circle of a radius in metres round a centre, kept by the map.
package com.google.android.gms.maps.model

/** Builder-style description of a circle; each setter returns this options object. */
class CircleOptions {
    var center: LatLng? = null
        private set
    var radius: Double = 0.0
        private set
    var fillColor: Int = 0
        private set
    var strokeWidth: Float = 10f
        private set

    fun center(center: LatLng): CircleOptions = apply { this.center = center }

    fun radius(radius: Double): CircleOptions = apply { this.radius = radius }

    fun fillColor(color: Int): CircleOptions = apply { fillColor = color }

    fun strokeWidth(width: Float): CircleOptions = apply { strokeWidth = width }
}

class Circle internal constructor(options: CircleOptions) {
    val center: LatLng = options.center ?: throw IllegalArgumentException("no center in circle options")
    val radius: Double = options.radius
    val fillColor: Int = options.fillColor
    val strokeWidth: Float = options.strokeWidth
}
