package com.lanlatix.driver.fcm

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

/**
 * The push token registration of [RegistrationIntentService] as queued job work, which Android 8
 * and later allow from the background.
 */
class RegistrationJobIntentService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        RegistrationIntentService.registerPushToken(this)
    }

    companion object {
        private const val JOB_ID = 1000

        @JvmStatic
        fun enqueueWork(context: Context?, intent: Intent) {
            context ?: return
            JobIntentService.enqueueWork(context, RegistrationJobIntentService::class.java, JOB_ID, intent)
        }
    }
}
