// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps is replaced here): the
// map's control and gesture switches.
package com.google.android.gms.maps

class UiSettings internal constructor() {
    var isZoomControlsEnabled: Boolean = true
    var isRotateGesturesEnabled: Boolean = true

    /** Dragging the stand-in map moves its camera only while this is on. */
    var isScrollGesturesEnabled: Boolean = true

    fun setAllGesturesEnabled(enabled: Boolean) {
        isScrollGesturesEnabled = enabled
        isRotateGesturesEnabled = enabled
    }
}
