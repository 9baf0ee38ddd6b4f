package com.lanlatix.driver.requests

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.NewAssignedBookingActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.DriverRecord
import com.lanlatix.driver.radar_service_handler.PushHandlerInterface
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.start.SignIn
import com.lanlatix.driver.work_manager.NotifyBookingLocatingWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Bookings reaching a signed-in driver through the radar, the Firebase nodes the
 * backend writes and the location service listens to (the hub binds the service as it opens;
 * here the service runs on its own, as with the hub in the background): a new booking, a smart
 * booking, a booking assigned to the driver, and the reminder while CS looks for a driver.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class RadarTest {
    private lateinit var backend: Backend
    private var driver: DriverRecord? = null
    private var hubIntent: Intent? = null

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        AppHost.freshInstall()
        Requests.device()
    }

    @After
    fun tearDown() {
        // The radar listener is the process's; it would hear the next test's bookings.
        driver?.let { KoinJavaComponent.get<PushHandlerInterface>(PushHandlerInterface::class.java).disconnect(it.id, Requests.VAN.toString(), null) }
        // WorkManager is the process's too: reminders left enqueued would be the next test's.
        WorkManager.getInstance(AppHost.app).cancelAllWorkByTag(NotifyBookingLocatingWorker::class.java.name).result.get()
        AppHost.stop(backend)
    }

    /** A signed-in driver whose location service listens to the radar. */
    private fun listening() {
        driver = Requests.addDriver(backend)
        hubIntent = SignIn.withPassword(Requests.TYPED_PHONE, Requests.PASSWORD)
        assertNotNull("sign-in opened nothing", hubIntent)
        AppHost.bindLocationService()
        AppHost.runUntil(500) { false }
    }

    private val manager get() = AppHost.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun shown(title: String): Notification? =
        Requests.notifications().firstOrNull { Requests.text(it, Notification.EXTRA_TITLE) == title }

    private fun waitShown(match: (Notification) -> Boolean): Notification {
        var found: Notification? = null
        assertTrue("notifications: ${Requests.notifications().map { it.channelId to it.extras }}",
            AppHost.runUntil(10_000) { Requests.notifications().firstOrNull(match)?.also { found = it } != null })
        return found!!
    }

    private fun sound(raw: Int) = Uri.parse("android.resource://${AppHost.app.packageName}/$raw")

    private fun opens(notification: Notification): Intent = shadowOf(notification.contentIntent).savedIntent

    /** A new booking rings with a heads-up notification, which opens the requests listing it. */
    @Test
    fun newBookingRingsAndIsListed() {
        listening()
        val booking = Requests.addBooking(backend)
        val shown = waitShown { Requests.text(it, Notification.EXTRA_TITLE) == "New booking ${booking.code}" }
        val channel = manager.getNotificationChannel(shown.channelId)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        assertEquals(sound(R.raw.new_booking_request), channel.sound)

        val hub = AppHost.launch(BookingActivity::class.java, opens(shown))
        assertTrue("list: ${AppHost.screen(hub)}", AppHost.runUntil {
            Requests.cards(hub).any { card -> Requests.texts(card).any { it.contains(booking.code) } }
        })
    }

    /** A booking that leaves the radar (the customer cancels) leaves the shade too. */
    @Test
    fun withdrawnBookingIsNoLongerShown() {
        listening()
        val booking = Requests.addBooking(backend)
        waitShown { Requests.text(it, Notification.EXTRA_TITLE) == "New booking ${booking.code}" }
        backend.cancelBookingByCustomer(booking.id)
        assertTrue(AppHost.runUntil(5_000) { shown("New booking ${booking.code}") == null })
    }

    /** A smart booking rings on the smart-booking channel and opens the requests at it. */
    @Test
    fun smartBookingOffer() {
        listening()
        val booking = Requests.addBooking(backend, smart = listOf("B1"))
        val shown = waitShown { it.channelId.startsWith("SmartBookingComingNotification") }
        assertEquals("SmartBookingComingNotification_v2026", shown.channelId)
        assertEquals(sound(R.raw.new_smart_booking_coming), manager.getNotificationChannel(shown.channelId).sound)
        assertEquals(AppHost.app.getString(R.string.lanlatix_new_booking_request_title), Requests.text(shown, Notification.EXTRA_TITLE))
        val opens = opens(shown)
        assertEquals(BookingActivity::class.java.name, opens.component?.className)
        assertEquals(booking.id.toString(), opens.getStringExtra("com.lanlatix.driver.booking_id"))

        // Offered again (CS searching), the same booking comes without ringing a second time.
        backend.csFindingDriver(booking.id, System.currentTimeMillis() / 1000 + 600)
        waitShown { it.channelId == "SmartBookingComingNotificationWithoutSound_v2026" }
    }

    /** A booking assigned to the driver alerts full screen; View opens it in the hub. */
    @Test
    fun assignedBookingAlertsFullScreen() {
        listening()
        val booking = Requests.addBooking(backend, assignedTo = driver!!.id)
        val alert = waitShown { it.fullScreenIntent != null }
        val intent = shadowOf(alert.fullScreenIntent).savedIntent
        assertEquals(NewAssignedBookingActivity::class.java.name, intent.component?.className)

        val screen = AppHost.launch(NewAssignedBookingActivity::class.java, intent)
        assertTrue(AppHost.screen(screen).toString(), AppHost.shows(screen, screen.getString(R.string.msg_new_assign_booking)))
        screen.findViewById<View>(R.id.btn_view).performClick()
        val next = AppHost.waitStarted()
        assertEquals(BookingActivity::class.java.name, next?.component?.className)
        assertEquals(booking.id.toString(), next!!.getStringExtra("com.lanlatix.driver.booking_id"))
        assertTrue(next.getBooleanExtra("BUNDLE_REDIRECT_TO_BOOKING_DETAILS_SCREEN", false))
    }

    /** The alert closes by itself when the assigned booking is withdrawn while it shows. */
    @Test
    fun assignedAlertClosesWhenWithdrawn() {
        listening()
        val booking = Requests.addBooking(backend, assignedTo = driver!!.id)
        val alert = waitShown { it.fullScreenIntent != null }
        val screen = AppHost.launch(NewAssignedBookingActivity::class.java, shadowOf(alert.fullScreenIntent).savedIntent)
        backend.cancelBookingByCustomer(booking.id)
        assertTrue(AppHost.runUntil(5_000) { screen.isFinishing })
    }

    /** The booking-locating reminder WorkManager holds, once it is enqueued. */
    private fun reminderWork(): WorkInfo? {
        val tagged = WorkManager.getInstance(AppHost.app).getWorkInfosByTag(NotifyBookingLocatingWorker::class.java.name).get()
        return tagged.lastOrNull { it.state == WorkInfo.State.ENQUEUED }
    }

    /**
     * The reminder's minute is up: WorkManager's processor runs the work, as its scheduler does
     * when the job is due (Robolectric's JobScheduler runs no jobs, and WorkManager's in-process
     * scheduler stays off in a process without a name).
     */
    private fun minuteUp(work: WorkInfo) {
        val workManager = WorkManagerImpl.getInstance(AppHost.app)
        workManager.workTaskExecutor.executeOnTaskThread {
            workManager.processor.startWork(StartStopToken(WorkGenerationalId(work.id.toString(), work.generation)))
        }
    }

    private fun reminder(): Notification? = Requests.notifications().firstOrNull {
        it.contentIntent != null && opens(it).getBooleanExtra("com.lanlatix.driver.booking_detal", false)
    }

    /** While CS looks for a driver, a minute later the driver is reminded of the booking. */
    @Test
    fun remindedWhileCsFindsADriver() {
        listening()
        val booking = Requests.addBooking(backend)
        waitShown { Requests.text(it, Notification.EXTRA_TITLE) == "New booking ${booking.code}" }
        backend.csFindingDriver(booking.id, System.currentTimeMillis() / 1000 + 600)
        var work: WorkInfo? = null
        assertTrue(AppHost.runUntil(5_000) { reminderWork()?.also { work = it } != null })
        assertEquals(60_000L, work!!.initialDelayMillis)

        minuteUp(work!!)
        val shown = waitShown { reminder() == it }
        assertEquals("New booking ${booking.code}", Requests.text(shown, Notification.EXTRA_TITLE))
        val opens = opens(shown)
        assertEquals(BookingActivity::class.java.name, opens.component?.className)
        assertEquals(booking.id.toString(), opens.getStringExtra("com.lanlatix.driver.booking_id"))
        // ... and again the minute after.
        assertTrue(AppHost.runUntil(5_000) { reminderWork().let { it != null && it.id != work!!.id } })
    }

    /** No reminder once CS's search has ended, and none left for a booking that leaves the radar. */
    @Test
    fun reminderStops() {
        listening()
        val ended = Requests.addBooking(backend)
        backend.csFindingDriver(ended.id, System.currentTimeMillis() / 1000 - 1)
        var work: WorkInfo? = null
        assertTrue(AppHost.runUntil(5_000) { reminderWork()?.also { work = it } != null })
        minuteUp(work!!)
        assertTrue(AppHost.runUntil(5_000) { reminderWork() == null })
        assertEquals(null, reminder())

        val withdrawn = Requests.addBooking(backend)
        backend.csFindingDriver(withdrawn.id, System.currentTimeMillis() / 1000 + 600)
        assertTrue(AppHost.runUntil(5_000) { reminderWork() != null })
        backend.cancelBookingByCustomer(withdrawn.id)
        assertTrue(AppHost.runUntil(5_000) { reminderWork() == null })
    }
}
