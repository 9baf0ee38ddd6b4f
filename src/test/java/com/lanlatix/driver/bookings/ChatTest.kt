package com.lanlatix.driver.bookings

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.lanlatix.driver.R
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.chat.MessageActivity
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.twilio.conversations.ConversationsService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The chat of a booking, opened from the booking's contact picker. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class ChatTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        backend.putSettings(mapOf("customer_service_phone_number" to "+6620000000", "enabled_chat_feature" to true))
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    /** The chat button opens the booking's chat; the typed text, sent with a tap on the send button once it shows, reaches it and the customer's answer shows. */
    @Test
    fun chatWithTheCustomer() {
        val (driver, booking, manager) = Bookings.withPickupContact(backend)
        Bookings.openContacts(manager).findViewById<View>(R.id.layoutCurrentDestination).findViewById<View>(R.id.iv_chat).performClick()
        val intent = AppHost.waitStarted() ?: throw AssertionError("the chat button opened nothing")
        assertEquals(MessageActivity::class.java.name, intent.component?.className)
        val chat = AppHost.launch(MessageActivity::class.java, intent)
        val input = chat.findViewById<EditText>(R.id.message_input)
        assertTrue(AppHost.screen(chat).toString(), AppHost.runUntil { input.isEnabled && !chat.findViewById<View>(R.id.progressbar).isShown })
        input.setText("I am at the pickup")
        val send = chat.findViewById<View>(R.id.send_button)
        assertTrue(AppHost.screen(chat).toString(), AppHost.runUntil { send.isShown && send.width > 0 && send.height > 0 })
        tap(chat, send)
        val channel = chat.getString(R.string.unique_name_chat_channel, booking.id.toString(), driver.id.toString())
        assertTrue(AppHost.screen(chat).toString(), AppHost.runUntil { ConversationsService.getMessages(channel).any { it.body == "I am at the pickup" } })
        ConversationsService.sendMessage(channel, "customer_${booking.id}", "Coming down now")
        assertTrue(AppHost.screen(chat).toString(), AppHost.runUntil { AppHost.shows(chat, "Coming down now") })
    }

    /** Over a long shift the chat renews its hour-long access token before each one runs out, ten hours running. */
    @Test
    fun chatTokenIsRenewedThroughALongShift() {
        val (_, _, manager) = Bookings.withPickupContact(backend)
        Bookings.openContacts(manager).findViewById<View>(R.id.layoutCurrentDestination).findViewById<View>(R.id.iv_chat).performClick()
        val chat = AppHost.launch(MessageActivity::class.java, AppHost.waitStarted() ?: throw AssertionError("the chat button opened nothing"))
        assertTrue(AppHost.screen(chat).toString(), AppHost.runUntil { chat.findViewById<EditText>(R.id.message_input).isEnabled })
        val client = (chat.application as MainApplication).basicClient
        repeat(10) { hour ->
            val before = client.accessTokenManager?.getToken()
            // The renewal is due three minutes before the hour is up; the next hour is counted
            // from the new token, once the app holds it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(58))
            assertTrue("renewal ${hour + 1}", AppHost.runUntil { client.accessTokenManager?.getToken() != before })
        }
    }

    /** A finger's tap on the middle of [view], through [activity]'s window. */
    private fun tap(activity: Activity, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val t = SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }
}
