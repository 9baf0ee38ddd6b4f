package com.lanlatix.driver.requests

import android.app.NotificationManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNotificationManager

/**
 * The device's part: the driver has allowed the app's full-screen notifications (Android 14's
 * setting), which the hub checks before showing bookings. Robolectric's notification manager
 * doesn't answer canUseFullScreenIntent.
 */
@Implements(NotificationManager::class)
class FullScreenAlertsShadow : ShadowNotificationManager() {
    @Implementation(minSdk = 34)
    fun canUseFullScreenIntent(): Boolean = true
}
