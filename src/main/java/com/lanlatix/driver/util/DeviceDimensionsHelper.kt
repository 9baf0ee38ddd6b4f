package com.lanlatix.driver.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object DeviceDimensionsHelper {

    /*
     * The sizes take a nullable context because screens pass their fragment's context; without
     * one the system's display metrics are used.
     */
    private fun metrics(context: Context?): DisplayMetrics =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    fun getDisplayWidth(context: Context?): Int = metrics(context).widthPixels

    fun getDisplayHeight(context: Context?): Int = metrics(context).heightPixels

    /**
     * Rounded to whole pixels, e.g. 10dp on a density-3 screen gives 30.
     */
    fun convertDpToPixel(dp: Float, context: Context?): Int =
        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)))

    /**
     * Height of the navigation bar that covers the bottom of [activity]'s window; 0 when there is
     * none or the window is not laid out yet.
     */
    fun getNavigationBarHeight(activity: Activity): Int {
        val decorView = activity.window?.decorView ?: return 0
        val insets = ViewCompat.getRootWindowInsets(decorView) ?: return 0
        return insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    }
}
