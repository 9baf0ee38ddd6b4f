// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor and BitmapDescriptorFactory
// (play-services-maps is replaced here): the image a marker is drawn with.
package com.google.android.gms.maps.model

import android.graphics.Bitmap

/** Keeps the bitmap it was made from. */
class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    /** The bitmap is copied, so the caller may recycle its own. */
    @JvmStatic
    fun fromBitmap(image: Bitmap): BitmapDescriptor =
        BitmapDescriptor(image.copy(image.config ?: Bitmap.Config.ARGB_8888, false))
}
