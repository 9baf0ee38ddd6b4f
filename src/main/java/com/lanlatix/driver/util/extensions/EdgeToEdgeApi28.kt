/*
 * On API 28 and above, extends the API 26 edge-to-edge setup by letting window content reach into
 * display cutouts on the short edges.
 */
package com.lanlatix.driver.util.extensions

import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi

@RequiresApi(28)
@Suppress("DEPRECATION")
internal open class EdgeToEdgeApi28 : EdgeToEdgeApi26() {
    override fun adjustLayoutInDisplayCutoutMode(window: Window) {
        window.attributes.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}
