package com.lanlatix.driver.push

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.EditText
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.service.LocationUpdatesService
import com.lanlatix.driver.util.LocationUpdateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.bookings.Bookings
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.work_manager.SendLocationTrackingWorker
import com.lanlatix.driver.work_manager.UploadLocationDataWorker
import org.koin.java.KoinJavaComponent
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * On the booking the driver has open (BookingManagerActivity): arrival at a
 * stop detected from the location, a mocked location blocking it, and a cancellation fee the
 * customer paid confirmed or appealed there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class OnBookingTest {
    @get:Rule
    val host = PushHost()
    private val backend get() = host.backend
    private val app get() = AppHost.app

    /** Report a problem, then claim: the server gets the appeal and the claim form opens. */
    @Test
    @Config(shadows = [FullScreenIntentShadow::class])
    fun appealOpensTheClaimForm() {
        // The driver has allowed full-screen alerts (and Bookings.signIn exempts the app from battery
        // optimisation): their prompts, a second after the booking opens, would come up over the fee's dialogs.
        backend.putSettings(mapOf("ragic_form_link" to "https://forms.example/claim"))
        val (driver, hub) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        AppHost.bindLocationService()
        val manager = Bookings.manage(backend, hub, booking)
        val log = backend.customerPaysCancelFee(booking.id, 80.0)
        Device.push(
            mapOf(
                "type" to "booking", "title" to "Cancellation fee", "body" to "The customer paid 80 THB",
                "object" to """{"event":"customer_pay_cancel_fee","booking_id":"${booking.id}","id":"${booking.id}","driver_id":"${driver.id}","cancel_log_id":"${log.id}","cancel_fee":"80 THB"}"""
            )
        )
        val title = manager.getString(R.string.txt_customer_canceled)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil(5_000) { AppHost.shows(manager, title) })
        tap(manager.getString(R.string.txt_report_problem))
        assertTrue(AppHost.runUntil(3_000) { AppHost.shows(manager, manager.getString(R.string.txt_submit_claim)) })
        tap(manager.getString(R.string.text_claim))

        assertTrue(AppHost.runUntil(5_000) { backend.booking(booking.id).cancelLog?.status == "driver_appeal" })
        // The booking goes to the canceled tab, and the claim form opens over it.
        var form: android.content.Intent? = null
        AppHost.runUntil(5_000) {
            generateSequence { AppHost.nextStarted() }.forEach { if (it.component?.className == WebViewActivity::class.java.name) form = it }
            form != null
        }
        assertTrue(form?.getStringExtra("BUNDLE_WEBVIEW_URL").orEmpty().startsWith("https://forms.example/claim?booking_id=${booking.id}"))
    }

    /**
     * A mocked fix from the tracking service blocks the open booking and stops the
     * tracking; the passcode from Remote Config (its defaults loaded at the launch), typed in the
     * dialog the message's long press opens, lets the driver go on and starts the tracking again.
     */
    @Test
    fun mockLocationIsBlockedUntilThePasscode() {
        val (driver, hub) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        AppHost.bindLocationService()
        val home = Bookings.manage(backend, hub, booking)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val start = Intent(app, LocationUpdatesService::class.java).putExtra(LocationUpdatesService.EXTRA_START_SERVICE, true)
        Robolectric.buildService(LocationUpdatesService::class.java, start).create().startCommand(0, 1)
        assertTrue(LocationUpdateUtils.isRequestingLocationUpdates(app))

        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 13.7563; longitude = 100.5018; time = System.currentTimeMillis(); isMock = true
        })
        val blocked = app.getString(R.string.upcoming_message_gps_denied_mock_location)
        assertTrue(AppHost.screen(home).toString(), AppHost.runUntil(3_000) { Device.dialogShowing(blocked) != null })
        assertFalse(LocationUpdateUtils.isRequestingLocationUpdates(app))

        val block = Device.dialogShowing(blocked)!!
        block.findViewById<View>(R.id.dialog_lanlatix_lbl_message)!!.performLongClick()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        prompt.findViewById<EditText>(R.id.dlg_dev_chooselocalhost)!!.setText("mock-location-passcode")
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.runUntil(500) { false }
        assertFalse(block.isShowing)
        assertEquals("mock-location-passcode", LanlatixGlobal.getMockLocationPassCode(app))
        assertTrue(LocationUpdateUtils.isRequestingLocationUpdates(app))
    }

    /**
     * The booking has automatic arrival; with it open, the driver reaches the pickup and
     * the tracking marks the driver arrived on the server.
     */
    @Test
    fun arrivalAtThePickupIsDetected() {
        val (driver, hub) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        booking.autoArrive = true
        booking.autoArriveStartMinutes = 120
        AppHost.bindLocationService()
        Bookings.manage(backend, hub, booking)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val start = Intent(app, LocationUpdatesService::class.java).putExtra(LocationUpdatesService.EXTRA_START_SERVICE, true)
        Robolectric.buildService(LocationUpdatesService::class.java, start).create().startCommand(0, 1)
        val pickup = Bookings.STOPS[0]
        // The opened booking joins the local cache on its own time; the tracking checks a fix only
        // against the bookings cached so far, and drops a fix within 5 m of the last as a repeat.
        val cache = KoinJavaComponent.get<BookingSQLiteHelper>(BookingSQLiteHelper::class.java)
        assertTrue(AppHost.runUntil { cache.getEarliestBookingInProgress().blockingGet()?.id == booking.id.toString() })
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = pickup.second; longitude = pickup.third; time = System.currentTimeMillis()
        })
        // The screen hands the same fix on again; the tracking then starts over, and an arrival it
        // had recorded but not yet sent goes with the upload work, which runs as the device is online.
        assertTrue(backend.requests.toString(), AppHost.runUntil {
            com.lanlatix.driver.bookings.Device.runWorkWaitingForNetwork(UploadLocationDataWorker::class.java, SendLocationTrackingWorker::class.java)
            backend.booking(booking.id).stops[0].arrivedAt != null
        })
    }

    /**
     * The customer's major edit asks the driver, on the open booking, to review it before its
     * deadline; the review, with its booking and countdown, stays when the phone is turned.
     */
    @Test
    fun majorEditReviewStaysWhenThePhoneIsTurned() {
        val (driver, hub) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        AppHost.bindLocationService()
        val manager = Bookings.manage(backend, hub, booking)
        val deadline = System.currentTimeMillis() / 1000 + 120
        Device.push(
            mapOf(
                "type" to "booking", "title" to "Booking changed", "body" to "Please review the changes",
                "object" to """{"event":"booking_major_changes","booking_id":"${booking.id}","driver_id":"${driver.id}","review_changes_timeout_at":$deadline}"""
            )
        )
        val review = String.format(manager.getString(R.string.msg_popup_major_changes), booking.id)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil(5_000) { Device.dialogShowing(review) != null })
        val again = AppHost.turned(manager)
        assertTrue("after turning: ${AppHost.screen(again.get())}", AppHost.runUntil(5_000) { Device.dialogShowing(review) != null })
        again.pause().stop().destroy()
    }

    /** Taps the control of the open dialog that shows [label]. */
    private fun tap(label: String) {
        val root = AppHost.dialog()?.window?.decorView ?: throw AssertionError("no dialog")
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == label && v.isShown -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        (find(root) ?: throw AssertionError("no \"$label\" in the dialog")).performClick()
        AppHost.runUntil(300) { false }
    }
}
