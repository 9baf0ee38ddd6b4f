/*
 * Collects device and app facts and stores them as MoEngage user attributes for the current user.
 * trackBasicCustomDriverAttributes runs every private collector in turn. Each collector reads one
 * fact from a helper and passes it to setUserAttribute, the one place values reach MoEngage. The
 * class keeps no state, so calls can repeat, and each call sends the current values again.
 */
package com.lanlatix.driver.data.source.analytics.moengage

import android.content.Context
import android.os.Build
import androidx.biometric.BiometricManager
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.util.CommonUIUtil
import com.lanlatix.driver.util.BiometricUtil
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.FunctionUtils
import com.lanlatix.driver.util.OutputUtil
import com.lanlatix.driver.util.push.LocalNotificationUtil
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.scottyab.rootbeer.RootBeer
import javax.inject.Inject

class MoEngageTrackingDataSource @Inject constructor() : MoEngageDataSource {

    /**
     * A null value is skipped without any call to MoEngage, so a fact that cannot be read sends
     * nothing for that key.
     */
    fun setUserAttribute(context: Context, key: String, value: Any?) {
        value?.let {
            Dlog.d("$key - $value")
            MoEAnalyticsHelper.setUserAttribute(context, key, value)
        }
    }

    private fun trackAppLanguage(context: Context) {
        setUserAttribute(context, "Language", OutputUtil.getLanguage())

    }

    private fun trackNotificationChannelOnOffStatus(context: Context) {
        // Notification channels exist only from API 26, so older devices send no channel
        // attributes. On newer devices each map entry becomes one attribute named by its key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannelsStatus = LocalNotificationUtil.checkNotificationChannels(context)
            notificationChannelsStatus.forEach {
                setUserAttribute(context, it.key, it.value)
            }
        }
    }

    private fun trackBiometricCapability(context: Context) {
        setUserAttribute(
            context,
            "Biometrics",
            when (BiometricUtil.hasBiometricCapability(context)) {
                BiometricManager.BIOMETRIC_SUCCESS -> "Available"
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> "Unsupported"
                else -> "Supported but has not enrolled"
            }
        )
    }

    private fun trackAndroidVersion(context: Context) {
        setUserAttribute(context, "Android Version", DriverUserManager.getAndroidOS())
    }

    private fun trackAndroidDeviceName(context: Context) {
        setUserAttribute(context, "Android Device Name", DriverUserManager.getDeviceName())
    }

    private fun trackRootedDevice(context: Context) {
        setUserAttribute(context, "Is Rooted Device", RootBeer(context).isRooted)
    }

    private fun trackDeviceScreenWidth(context: Context){
        setUserAttribute(context, "Screen Width", CommonUIUtil.getScreenWidth(context))
    }

    private fun trackDeviceScreenHeight(context: Context){
        setUserAttribute(context, "Screen Height", CommonUIUtil.getScreenHeight(context))
    }

    private fun trackDeviceScreenDensity(context: Context){
        setUserAttribute(context, "Screen Density", CommonUIUtil.getScreenDensity(context))
    }

    override fun trackTurnOnSoundNotification(context: Context) {
        setUserAttribute(
            context,
            "Turn On Sound Notification",
            FunctionUtils.isTurnOnSoundNotification(context)
        )
    }


    /**
     * The calls do not depend on each other, so the order only sets the order in which attributes
     * are sent. The sound setting is also public and can be sent on its own.
     */
    override fun trackBasicCustomDriverAttributes(context: Context) {
        trackAppLanguage(context)
        trackNotificationChannelOnOffStatus(context)
        trackBiometricCapability(context)
        trackAndroidVersion(context)
        trackAndroidDeviceName(context)
        trackRootedDevice(context)
        trackDeviceScreenWidth(context)
        trackDeviceScreenHeight(context)
        trackDeviceScreenDensity(context)
        trackTurnOnSoundNotification(context)
    }


}
