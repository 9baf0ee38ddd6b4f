// Stand-in for com.google.android.gms.maps.model.PatternItem, Dash and Gap (play-services-maps is
// replaced here): the pieces of a dashed polyline's stroke pattern, lengths in pixels.
package com.google.android.gms.maps.model

open class PatternItem internal constructor(val length: Float)

/** A drawn stretch of [length] pixels. */
class Dash(length: Float) : PatternItem(length) {
    override fun toString(): String = "[Dash: length=$length]"
}

/** A blank stretch of [length] pixels. */
class Gap(length: Float) : PatternItem(length) {
    override fun toString(): String = "[Gap: length=$length]"
}
