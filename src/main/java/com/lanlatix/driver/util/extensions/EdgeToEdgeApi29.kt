package com.lanlatix.driver.util.extensions

import android.graphics.Color
import android.view.View
import android.view.Window
import androidx.activity.SystemBarStyle
import androidx.annotation.RequiresApi

/**
 * From API 29 the system keeps the navigation bar readable by itself (contrast enforcement), so
 * both bars are fully transparent and only the navigation bar's contrast is enforced.
 */
@RequiresApi(29)
@Suppress("DEPRECATION")
internal open class EdgeToEdgeApi29 : EdgeToEdgeApi28() {

    override fun setUp(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navigationBarIsDark: Boolean
    ) {
        super.setUp(statusBarStyle, navigationBarStyle, window, view, statusBarIsDark, navigationBarIsDark)
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = true
    }

    override fun navigationBarScrim(isDark: Boolean): Int = Color.TRANSPARENT
}
