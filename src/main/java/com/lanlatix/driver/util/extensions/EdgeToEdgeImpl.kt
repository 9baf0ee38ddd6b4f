package com.lanlatix.driver.util.extensions

import android.view.View
import androidx.activity.SystemBarStyle
import android.view.Window

/**
 * An internal interface for managing edge-to-edge functionality for different API levels.
 */
internal interface EdgeToEdgeImpl {
    /**
     * Set up the edge-to-edge display.
     *
     * @param statusBarStyle The style of the status bar
     * @param navigationBarStyle The style of the navigation bar
     * @param window The window of the Activity on which edge-to-edge is enabled
     * @param view The [View] from which [WindowInsetsControllerCompat] can be obtained. This
     * should be the root content [View] of this Activity.
     */
    fun setUp(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navigationBarIsDark: Boolean,
    )

    /**
     * Adjust the window layout in displayCutoutMode.
     *
     * @param window The window of the Activity on which edge-to-edge is enabled
     */
    fun adjustLayoutInDisplayCutoutMode(window: Window)


}
