/*
 * Sends an AppsFlyer event only for the build types listed in the when; any other build type does
 * nothing. When a driver is stored, its id is added under TrackingKeys.DRIVER_ID before logging.
 */
package com.lanlatix.driver.util.tracking

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.app.MainApplication.BUILD_TYPE
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.util.Dlog

object AppFlyerHelper {
    @JvmOverloads
    fun trackEvent(context: Context, event: String, data: MutableMap<String?, Any?>? = null) {
        when (MainApplication.build_Type) {
            BUILD_TYPE.PRODUCTION,
            BUILD_TYPE.TRANSPORTIFY_PRODUCTION,
            BUILD_TYPE.STAGING,
            BUILD_TYPE.TRANSPORTIFY_STAGING,
            BUILD_TYPE.TEST,
            -> {
                val currentDriverUser = DriverUserManager.getCurrentDriverUser(context)
                // A non-null data map is used as is, so the caller's own map gains the driver_id
                // entry.
                val eventValue = data ?: HashMap<String?, Any?>()
                currentDriverUser?.let {
                    eventValue[TrackingKeys.DRIVER_ID] = it.id.toString()
                }
                Dlog.d("$event : $data")
                AppsFlyerLib.getInstance().logEvent(context, event, eventValue as Map<String, Any>)
            }

            else -> Unit
        }
    }
}
