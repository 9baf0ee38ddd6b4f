package com.lanlatix.driver.bookings

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.SubmitPODActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.array
import com.lanlatix.driver.backend.obj
import com.lanlatix.driver.backend.text
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the proof-of-delivery screen: the vendor rating after CS verified the POD. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class VendorRatingTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        backend.putSettings(mapOf("non_long_haul_pods" to listOf(mapOf("type" to "non_long_haul_header", "text" to "Send the signed papers back"))))
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    /** The POD screen as My bookings opens it (BaseBookingListFragment.onPODViewClicked). */
    private fun podScreen(bookingId: Int): SubmitPODActivity {
        val intent = Intent(AppHost.app, SubmitPODActivity::class.java)
            .putExtra("BUNDLE_BOOKING", Device.model(bookingId))
            .putExtra("BUNDLE_FROM_BOOKING_TYPE", 2)
        return AppHost.launch(SubmitPODActivity::class.java, intent)
    }

    /** Once CS verifies the POD, the push opens the vendor rating; the stars and comment reach the gateway. */
    @Test
    fun rateTheVendorAfterVerification() {
        backend.putSettings(mapOf("enable_vendor_rating" to true))
        val (driver, _) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver, needPod = true)
        backend.deliverBooking(booking.id)
        val pod = podScreen(booking.id)
        // The push the server sends when CS has verified the POD, as FCMMessagingService hands it on.
        val push = com.lanlatix.driver.model.BookingPushModel().apply {
            event = "pod_tracking_verified"; id = booking.id.toString(); bookingId = booking.id.toString(); driverId = driver.id.toString()
        }
        com.lanlatix.driver.util.push.BookingPushHandler.onPODVerified(AppHost.app, push)
        val rating = { pod.supportFragmentManager.findFragmentByTag("VendorRatingDialog") as? androidx.fragment.app.DialogFragment }
        assertTrue(AppHost.screen(pod).toString(), AppHost.runUntil { rating()?.dialog?.isShowing == true })
        val root = rating()!!.dialog!!.window!!.decorView
        AppHost.runUntil(500) { false }
        val stars = Device.tappable(root).filter { Device.nodeText(it).isEmpty() }
        Device.tap(stars[3])
        Device.typeCompose(root, "Friendly staff")
        AppHost.runUntil(500) { false }
        Device.tap(Device.tappable(root).first { Device.nodeText(it).contains(pod.getString(R.string.btn_submit)) })
        assertTrue(AppHost.runUntil { backend.booking(booking.id).vendorRating != null })
        assertEquals("Friendly staff", backend.booking(booking.id).vendorRating!!.text("comment"))
    }
}
