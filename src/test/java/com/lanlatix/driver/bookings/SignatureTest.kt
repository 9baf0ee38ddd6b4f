package com.lanlatix.driver.bookings

import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.BookingRecord
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.work_manager.PhotoUploadWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The recipient signs on the driver's phone at the drop-off, which departs the stop. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class SignatureTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Device.startOnFreshDatabase()
    }

    @After
    fun tearDown() = Device.stopAndEmptyDatabase(backend)

    /**
     * A booking without reimbursements whose pickup is done; the booking manager on it, with the
     * driver arrived at the drop-off and the stop's goods photo taken.
     */
    private fun atTheDropOff(): Pair<BookingRecord, BookingManagerActivity> {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        val manager = Bookings.atFirstDropOff(backend, signIn, booking)
        Bookings.openSignature(manager)
        return booking to manager
    }

    /** The signature and the goods photo reach the gateway with the stop's departure. */
    @Test
    fun recipientSignsAtTheDropOff() {
        val (booking, manager) = atTheDropOff()
        val sign = Bookings.signScreen(manager)!!.requireView()
        Device.sign(sign.findViewById(R.id.sgn_sign_area))
        sign.findViewById<View>(R.id.btnSignOK).performClick()
        val stop = backend.booking(booking.id).stops[1]
        assertTrue(backend.requests.toString(), AppHost.runUntil(60_000) { Device.runWorkWaitingForNetwork(PhotoUploadWorker::class.java); stop.departedAt != null })
        assertTrue(stop.hasSignature)
        assertEquals(1, stop.photoIds.size)
        assertEquals("delivery_completed", backend.booking(booking.id).status)
    }

    /** An empty pad is refused: the unreadable-signature warning shows and the stop stays open. */
    @Test
    fun emptySignatureIsRefused() {
        val (booking, manager) = atTheDropOff()
        val sign = Bookings.signScreen(manager)!!.requireView()
        sign.findViewById<View>(R.id.btnSignOK).performClick()
        assertTrue(AppHost.runUntil(2_000) { sign.findViewById<View>(R.id.tv_unreadable_warning).isShown })
        AppHost.runUntil(1_000) { false }
        assertNull(backend.booking(booking.id).stops[1].departedAt)
        assertTrue(Bookings.signScreen(manager)!!.isVisible)
    }
}
