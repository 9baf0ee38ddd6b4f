// Stand-in for com.google.android.gms.maps.model.MarkerOptions and Marker (play-services-maps is
// replaced here): a pin the map keeps until it is removed.
package com.google.android.gms.maps.model

/** Builder-style description of a marker; each setter returns this options object. */
class MarkerOptions {
    var position: LatLng? = null
        private set
    var anchorU: Float = 0.5f
        private set
    var anchorV: Float = 1f
        private set
    var icon: BitmapDescriptor? = null
        private set
    var zIndex: Float = 0f
        private set
    var isVisible: Boolean = true
        private set

    fun position(latLng: LatLng): MarkerOptions = apply { position = latLng }

    fun anchor(u: Float, v: Float): MarkerOptions = apply {
        anchorU = u
        anchorV = v
    }

    fun icon(descriptor: BitmapDescriptor?): MarkerOptions = apply { icon = descriptor }

    fun zIndex(zIndex: Float): MarkerOptions = apply { this.zIndex = zIndex }

    fun visible(visible: Boolean): MarkerOptions = apply { isVisible = visible }
}

/**
 * A marker on one map. [remove] takes it off that map; changes to a removed marker are kept but
 * no longer shown.
 */
class Marker internal constructor(
    options: MarkerOptions,
    private val onRemove: (Marker) -> Unit
) {
    var position: LatLng = options.position ?: throw IllegalArgumentException("no position in marker options")
    var isVisible: Boolean = options.isVisible
    var zIndex: Float = options.zIndex
    private var currentIcon: BitmapDescriptor? = options.icon
    val icon: BitmapDescriptor? get() = currentIcon
    var anchorU: Float = options.anchorU
        private set
    var anchorV: Float = options.anchorV
        private set

    fun setAnchor(u: Float, v: Float) {
        anchorU = u
        anchorV = v
    }

    fun setIcon(descriptor: BitmapDescriptor?) {
        currentIcon = descriptor
    }

    fun remove() {
        onRemove(this)
    }
}
