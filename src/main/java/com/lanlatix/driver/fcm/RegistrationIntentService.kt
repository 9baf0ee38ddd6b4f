package com.lanlatix.driver.fcm

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.HotlineUtils
import com.lanlatix.driver.util.tracking.MoengageHelper

/**
 * Fetches the device's push token and registers it, for Android versions before 8 (later ones use
 * [RegistrationJobIntentService]). Requests carry the saved token in their Fcm-Token header.
 */
@Suppress("DEPRECATION")
class RegistrationIntentService : IntentService("RegistrationIntentService") {

    override fun onHandleIntent(intent: Intent?) {
        registerPushToken(this)
    }

    companion object {

        /**
         * Waits for the push token on the calling (background) thread, saves it and hands it to
         * the SDKs that send pushes, the same way a refreshed token is handled.
         */
        fun registerPushToken(context: Context) {
            val token = try {
                Tasks.await(FirebaseMessaging.getInstance().token)
            } catch (e: Exception) {
                Dlog.d("RegistrationIntentService", "Push token unavailable: ${e.message}")
                null
            }
            if (token.isNullOrEmpty()) return
            LanlatixGlobal.saveFCMDeviceToken(context, token)
            HotlineUtils.upDateHotlineGCMToken(context, token)
            MainApplication.getInstance().basicClient.setFCMToken(token)
            MoengageHelper.passPushToken(context, token)
            AppsFlyerLib.getInstance().updateServerUninstallToken(context.applicationContext, token)
        }
    }
}
