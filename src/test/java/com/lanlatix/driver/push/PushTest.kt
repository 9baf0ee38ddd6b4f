package com.lanlatix.driver.push

import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.MainActivity
import com.lanlatix.driver.chat.MessageActivity
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.data.setting.SettingRepository
import io.sentry.Sentry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.koin.java.KoinJavaComponent

/**
 * FCM pushes reaching the messaging service the manifest registers,
 * what they post or show, and the push token reaching the backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class PushTest {
    @get:Rule
    val host = PushHost()
    private val backend get() = host.backend

    /** A chat message push becomes a chat notification that opens that booking's chat. */
    @Test
    fun chatPushOpensTheBookingChat() {
        Device.signIn(backend)
        Device.push(
            mapOf(
                "twi_message_type" to "twilio.conversations.new_message", "author" to "Somchai",
                "twi_body" to "I'm at the gate", "conversation_title" to "c-4321"
            )
        )
        val shown = Device.notification("Somchai")
        assertNotNull("notifications: ${Device.notifications().map { it.extras }}", shown)
        val opens = Device.opens(shown!!)
        assertEquals(MessageActivity::class.java.name, opens.component?.className)
        assertEquals("4321", opens.getStringExtra("BUNDLE_CHAT_CHANNEL_ID"))
    }

    /** An approved deposit is announced and the notification opens the wallet. */
    @Test
    fun depositApprovedOpensTheWallet() {
        Device.push(
            mapOf(
                "type" to "credit", "title" to "Deposit approved", "body" to "500 THB was added",
                "object" to """{"object_type":"driver","event":"driver_credit_approved_deposit"}"""
            )
        )
        val shown = Device.notification("Deposit approved")
        assertNotNull("notifications: ${Device.notifications().map { it.extras }}", shown)
        val opens = Device.opens(shown!!)
        assertEquals(BookingActivity::class.java.name, opens.component?.className)
        assertEquals("com.lanlatix.driver.my_wallet", opens.getStringExtra("com.lanlatix.driver.booking_mode_key"))
    }

    /** The customer cancels the driver's booking; the notification opens the canceled tab. */
    @Test
    fun bookingCanceledPushOpensCanceledBookings() {
        val (driver, _) = Device.signIn(backend)
        Device.push(bookingPush("booking_canceled_by_customer", driver.id, title = "Booking canceled"))
        val shown = Device.notification("Booking canceled")
        assertNotNull("notifications: ${Device.notifications().map { it.extras }}", shown)
        val opens = Device.opens(shown!!)
        assertEquals(BookingActivity::class.java.name, opens.component?.className)
        assertEquals("com.lanlatix.driver.booking_canceled", opens.getStringExtra("com.lanlatix.driver.booking_mode_key"))
        assertEquals("4321", opens.getStringExtra("com.lanlatix.driver.booking_id"))
    }

    /** Booking pushes are for one driver: another driver's cancellation, or an unknown event, shows nothing. */
    @Test
    fun bookingPushForAnotherDriverOrEventShowsNothing() {
        val (driver, _) = Device.signIn(backend)
        Device.push(bookingPush("booking_canceled_by_customer", driver.id + 1, title = "Booking canceled"))
        Device.push(bookingPush("booking_teleported", driver.id, title = "Teleported"))
        assertTrue(Device.notifications().map { it.extras }.toString(), Device.notifications().isEmpty())
    }

    /** The back office suspends the driver; the open screen fetches the status and says so. */
    @Test
    fun suspendedDriverIsToldOnTheOpenScreen() {
        val (driver, signedIn) = Device.signIn(backend)
        val home = Device.hub(signedIn)
        backend.changeDriver(driver.id) { approveStatus = "suspend" }
        Device.push(
            mapOf(
                "type" to "driver", "title" to "Account update", "body" to "Your account was suspended",
                "object" to """{"driver_id":${driver.id},"event":"suspend","status":"suspend"}"""
            )
        )
        assertNotNull(Device.notification("Account update"))
        val text = home.getString(com.lanlatix.driver.R.string.msg_account_suspended)
        assertTrue(AppHost.screen(home).toString(), AppHost.runUntil(10_000) { AppHost.shows(home, text) })
    }

    /** A driver status push with its object only, no title or body, still reaches the open screen. */
    @Test
    fun driverPushWithoutTitleStillReachesTheOpenScreen() {
        val (driver, signedIn) = Device.signIn(backend)
        val home = Device.hub(signedIn)
        backend.changeDriver(driver.id) { approveStatus = "suspend" }
        Device.push(mapOf("type" to "driver", "object" to """{"driver_id":${driver.id},"event":"suspend","status":"suspend"}"""))
        val text = home.getString(com.lanlatix.driver.R.string.msg_account_suspended)
        assertTrue(AppHost.screen(home).toString(), AppHost.runUntil(10_000) { AppHost.shows(home, text) })
    }

    /** A new push token goes out with the app's next call and the backend keeps it. */
    @Test
    fun newPushTokenReachesTheBackend() {
        val (driver, _) = Device.signIn(backend)
        Device.messagingService().onNewToken("fcm-token-74")
        AppHost.launch(MainActivity::class.java)
        assertTrue(AppHost.runUntil(10_000) { backend.driver(driver.id).fcmToken == "fcm-token-74" })
    }

    /**
     * A setting_changed push makes the app fetch the settings again, after its random
     * back-off of up to a minute, and keep them.
     */
    @Test
    fun settingChangedPushRefreshesTheSettings() {
        val fetches = { backend.requests.count { it == "GET /api/v3/settings/drivers" } }
        val before = fetches()
        backend.putSettings(mapOf("driver_app_turn_on_sound_to_access" to true))
        Device.push(mapOf("type" to "setting_changed"))
        assertTrue(AppHost.runUntil(62_000) { fetches() > before })
        val settings = KoinJavaComponent.get<SettingRepository>(SettingRepository::class.java)
        assertTrue(AppHost.runUntil(2_000) { settings.getLocalSettings()?.turnOnSoundToAccess == true })
        assertTrue(Device.notifications().isEmpty())
    }

    /** Once the driver is signed in, crash reports (Sentry) carry the driver. */
    @Test
    fun crashReportsCarryTheSignedInDriver() {
        val (driver, _) = Device.signIn(backend)
        var reported: String? = null
        Sentry.configureScope { reported = it.user?.id }
        assertEquals(driver.id.toString(), reported)
    }

    private fun bookingPush(event: String, driverId: Int, title: String) = mapOf(
        "type" to "booking", "title" to title, "body" to "Booking B4321",
        "object" to """{"event":"$event","booking_id":"4321","booking_code":"B4321","driver_id":"$driverId","message":"The customer changed plans"}"""
    )
}
