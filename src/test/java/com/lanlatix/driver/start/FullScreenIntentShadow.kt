package com.lanlatix.driver.start

import android.app.NotificationManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNotificationManager

/**
 * The device's part: the driver has allowed the app's full-screen notifications (Android 14's
 * USE_FULL_SCREEN_INTENT setting), which Robolectric's notification manager has no switch for.
 * Everything else is Robolectric's own notification manager.
 */
@Implements(NotificationManager::class)
class FullScreenIntentShadow : ShadowNotificationManager() {
    @Implementation(minSdk = 34)
    protected fun canUseFullScreenIntent(): Boolean = true
}
