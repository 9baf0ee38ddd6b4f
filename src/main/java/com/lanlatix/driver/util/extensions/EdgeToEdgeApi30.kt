/*
 * On API 30 and above, reuses the API 29 setup but lets window content always reach into display
 * cutouts, on any edge.
 */
package com.lanlatix.driver.util.extensions

import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi

@RequiresApi(30)
internal class EdgeToEdgeApi30 : EdgeToEdgeApi29() {
    override fun adjustLayoutInDisplayCutoutMode(window: Window) {
        window.attributes.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }
}
