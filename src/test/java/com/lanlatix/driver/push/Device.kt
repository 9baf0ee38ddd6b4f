package com.lanlatix.driver.push

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.DriverRecord
import com.lanlatix.driver.service.LocationUpdatesService
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.SignIn
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * What the device does around the app for the push jobs: FCM hands a message to the service the
 * manifest registers for MESSAGING_EVENT, and the notification shade shows what the app posted.
 */
object Device {
    /** FCM delivers [data] to the app's messaging service, found as Android finds it. */
    fun push(data: Map<String, String>) {
        messagingService().onMessageReceived(RemoteMessage.Builder("driver@fcm.googleapis.com").setData(data).build())
        AppHost.runUntil(300) { false }
    }

    /** The messaging service the manifest registers for com.google.firebase.MESSAGING_EVENT, created. */
    fun messagingService(): FirebaseMessagingService {
        val app = AppHost.app
        // The app's own service outranks the library's default one (priority -500), as on a device.
        val found = app.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0
        ).maxByOrNull { it.priority }
        assertNotNull("no service handles MESSAGING_EVENT", found)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(found!!.serviceInfo.name) as Class<out Service>
        return Robolectric.buildService(cls).create().get() as FirebaseMessagingService
    }

    /** The first showing dialog of the app that shows [text], or null. */
    fun dialogShowing(text: String): android.app.Dialog? =
        org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }.lastOrNull { dialog ->
            fun walk(v: android.view.View): Boolean = (v is android.widget.TextView && v.text.toString().contains(text)) ||
                (v is android.view.ViewGroup && (0 until v.childCount).any { walk(v.getChildAt(it)) })
            dialog.window?.decorView?.let { walk(it) } == true
        }

    fun notifications(): List<Notification> =
        shadowOf(AppHost.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** The posted notification whose title is [title], or null. */
    fun notification(title: String): Notification? =
        notifications().firstOrNull { it.extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() == title }

    /** The screen a tap on [notification] opens. */
    fun opens(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    /**
     * An approved driver of the backend, signed in on the app's sign-in screen, and the intent of
     * the hub the app opened.
     */
    fun signIn(backend: Backend, phone: String = "+66811111111"): Pair<DriverRecord, Intent> {
        val driver = backend.addDriver(phone, "th", password = "secret1")
        val hub = SignIn.withPassword(phone, "secret1")
        assertNotNull("sign-in opened nothing", hub)
        return driver to hub!!
    }

    /** The hub the sign-in opened, started as the system starts it. */
    fun hub(intent: Intent): BookingActivity {
        AppHost.bindLocationService()
        return AppHost.launch(BookingActivity::class.java, intent)
    }
}

/**
 * What each push test runs in: the backend stand-in started and the process fresh before the test,
 * the backend stopped after it.
 */
class PushHost : ExternalResource() {
    lateinit var backend: Backend
        private set

    override fun before() {
        backend = AppHost.startBackend()
        AppHost.freshProcess()
    }

    override fun after() = AppHost.stop(backend)
}
