package com.lanlatix.driver.start

import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/**
 * The crash-reporting service's part (Firebase Crashlytics), which can't be reached here: on a
 * device its Gradle plugin writes the build id the SDK needs, and the SDK sends what it is given to
 * Google's servers. The app only hands it the signed-in driver's identifiers (DriverUserManager);
 * nothing here reads them back, so they go nowhere.
 * Applied to every test through src/test/resources/robolectric.properties.
 */
@Implements(FirebaseCrashlytics::class)
class CrashReportingShadow {
    @Implementation
    fun setCustomKey(key: String, value: String) {
    }

    @Implementation
    fun setUserId(identifier: String) {
    }

    @Implementation
    fun log(message: String) {
    }

    companion object {
        private val service: FirebaseCrashlytics by lazy {
            Shadow.newInstance(FirebaseCrashlytics::class.java, arrayOf(Class.forName(
                "com.google.firebase.crashlytics.internal.common.CrashlyticsCore")), arrayOf<Any?>(null))
        }

        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseCrashlytics = service
    }
}
