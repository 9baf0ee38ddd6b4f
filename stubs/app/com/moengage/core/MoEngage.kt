// Stand-in for the MoEngage core SDK (com.moengage:moe-android-sdk, not served; a marketing
// service that is not rebuilt here): initialisation is accepted and nothing is sent.
package com.moengage.core

import android.app.Application
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.core.config.TrackingOptOutConfig

/** The SDK set-up the app gives at start. */
class MoEngage private constructor(
    val application: Application,
    val appId: String,
    val trackingOptOutConfig: TrackingOptOutConfig?,
    val notificationConfig: NotificationConfig?,
    val fcmConfig: FcmConfig?
) {
    class Builder(private val application: Application, private val appId: String) {
        private var trackingOptOutConfig: TrackingOptOutConfig? = null
        private var notificationConfig: NotificationConfig? = null
        private var fcmConfig: FcmConfig? = null

        fun configureTrackingOptOut(config: TrackingOptOutConfig): Builder = apply { trackingOptOutConfig = config }

        fun configureNotificationMetaData(config: NotificationConfig): Builder = apply { notificationConfig = config }

        fun configureFcm(config: FcmConfig): Builder = apply { fcmConfig = config }

        fun build(): MoEngage = MoEngage(application, appId, trackingOptOutConfig, notificationConfig, fcmConfig)
    }

    companion object {
        /** The set-up given at start, or null before it. */
        @Volatile
        var defaultInstance: MoEngage? = null
            private set

        @JvmStatic
        fun initialiseDefaultInstance(moEngage: MoEngage) {
            defaultInstance = moEngage
        }
    }
}
