package com.lanlatix.driver.util.extensions

import android.graphics.Color
import android.view.View
import android.view.Window
import androidx.activity.SystemBarStyle
import androidx.annotation.RequiresApi
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Edge-to-edge from API 26: the window draws behind the system bars, the status bar is
 * transparent, and the navigation bar gets a translucent scrim so its buttons stay readable.
 * The icons of both bars are dark on light bars and light on dark bars.
 */
@RequiresApi(26)
@Suppress("DEPRECATION")
internal open class EdgeToEdgeApi26 : EdgeToEdgeImpl {

    override fun setUp(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navigationBarIsDark: Boolean
    ) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = navigationBarScrim(navigationBarIsDark)
        WindowInsetsControllerCompat(window, view).run {
            isAppearanceLightStatusBars = !statusBarIsDark
            isAppearanceLightNavigationBars = !navigationBarIsDark
        }
    }

    /** Before API 28 there is no display cutout mode to set. */
    override fun adjustLayoutInDisplayCutoutMode(window: Window) {
    }

    protected open fun navigationBarScrim(isDark: Boolean): Int =
        if (isDark) DEFAULT_DARK_SCRIM else DEFAULT_LIGHT_SCRIM

    companion object {
        /** The same scrims androidx uses by default: 90% white on light bars, 50% near-black on dark. */
        const val DEFAULT_LIGHT_SCRIM = 0xE6FFFFFF.toInt()
        const val DEFAULT_DARK_SCRIM = 0x801B1B1B.toInt()
    }
}
