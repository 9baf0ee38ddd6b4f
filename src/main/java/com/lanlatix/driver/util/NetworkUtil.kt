package com.lanlatix.driver.util

import android.content.Context
import android.net.ConnectivityManager
import com.lanlatix.driver.util.tracking.AppFlyerHelper

object NetworkUtil {

    /**
     * True when the device has a connected network of any kind (mobile data or Wi-Fi).
     */
    @Suppress("DEPRECATION")
    fun isMobileNetworkAvailable(context: Context?): Boolean {
        val connectivityManager =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /**
     * Sends an event that a web page asked the app to track to AppsFlyer, with its parameters.
     */
    fun eventTracking(context: Context, eventName: String, params: Map<String, Any?>) {
        AppFlyerHelper.trackEvent(context, eventName, HashMap<String?, Any?>(params))
    }
}
