/*
 * Coil request setup that loads images at their original size.
 */
package com.lanlatix.driver.ui.notification_center

import coil.request.ImageRequest
import coil.size.OriginalSize

internal object OriginalSizeImageRequest : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.size(OriginalSize)
    }
}
