package com.lanlatix.driver.bookings

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.ReportCustomerActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Reporting the customer of a delivered booking. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class AfterBookingTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    /** The report screen with the booking under BUNDLE_BOOKING, the key it reads (it has no caller). */
    private fun reportScreen(bookingId: Int): ReportCustomerActivity =
        AppHost.launch(
            ReportCustomerActivity::class.java,
            Intent(AppHost.app, ReportCustomerActivity::class.java).putExtra("BUNDLE_BOOKING", Device.model(bookingId))
        )

    /** The driver's words about the customer reach driver_feedback. */
    @Test
    fun reportTheCustomer() {
        val (driver, _) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        backend.deliverBooking(booking.id)
        val report = reportScreen(booking.id)
        report.findViewById<EditText>(R.id.report_customer_user_comment).setText("Left the goods unpacked")
        Bookings.click(report, R.id.report_customer_btn_submit)
        assertTrue(AppHost.runUntil { backend.booking(booking.id).feedback != null })
        assertEquals("Left the goods unpacked", backend.booking(booking.id).feedback!!["driver_feedback[review]"])
    }

    /** A second tap on submit while the report is on its way sends it no second time. */
    @Test
    fun doubleTapSendsTheReportOnce() {
        val (driver, _) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        backend.deliverBooking(booking.id)
        val report = reportScreen(booking.id)
        report.findViewById<EditText>(R.id.report_customer_user_comment).setText("Left the goods unpacked")
        val submit = report.findViewById<View>(R.id.report_customer_btn_submit)
        touch(submit)
        touch(submit)
        val thanks = report.getString(R.string.report_thank_you)
        assertTrue(AppHost.runUntil { AppHost.dialog()?.window?.decorView?.let { Device.find(it) { v -> v is TextView && v.text.toString() == thanks } } != null })
        assertEquals(1, backend.requests.count { it == "POST /api/v3/bookings/${booking.id}/driver_feedback" })
    }

    /** A finger's tap, which the platform ignores on a disabled control. */
    private fun touch(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        AppHost.frame()
    }

    /** An empty report is not sent. */
    @Test
    fun emptyReportIsNotSent() {
        val (driver, _) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        backend.deliverBooking(booking.id)
        val report = reportScreen(booking.id)
        Bookings.click(report, R.id.report_customer_btn_submit)
        AppHost.runUntil(1_000) { false }
        assertNull(backend.booking(booking.id).feedback)
    }
}
