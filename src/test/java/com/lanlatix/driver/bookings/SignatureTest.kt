package com.lanlatix.driver.bookings

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.BookingRecord
import com.lanlatix.driver.fragment.SignFragment
import com.lanlatix.driver.start.AppHost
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

/** Job 31: the recipient signs on the driver's phone at the drop-off, which departs the stop. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class SignatureTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        Device.freshDatabase()
    }

    @After
    fun tearDown() {
        // What this test stored stays out of the next one's way.
        Device.freshDatabase()
        AppHost.stop(backend)
    }

    /**
     * A booking without reimbursements whose pickup is done; the booking manager on it, with the
     * driver arrived at the drop-off and the stop's goods photo taken.
     */
    private fun atTheDropOff(): Pair<BookingRecord, BookingManagerActivity> {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        backend.changeBooking(booking.id) { allowTollsFees = false; allowParkingFees = false; allowWaitingTimeFees = false }
        backend.leftStop(booking.id, 0)
        val dropOff = booking.stops[1]
        val manager = Bookings.manage(backend, signIn, booking)
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        Bookings.arrive(manager, dropOff.latitude, dropOff.longitude)
        assertTrue(AppHost.runUntil { backend.booking(booking.id).stops[1].arrivedAt != null })
        // The stop's photo step (not in this version) keeps its photos through addPhotoItem.
        Device.goodsPhoto(booking.id, dropOff.id)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { manager.findViewById<View>(R.id.btn_signature_upload).isShown })
        Bookings.click(manager, R.id.btn_signature_upload)
        assertTrue(AppHost.runUntil { signScreen(manager)?.view?.isShown == true })
        return booking to manager
    }

    private fun signScreen(manager: BookingManagerActivity): SignFragment? =
        manager.supportFragmentManager.fragments.filterIsInstance<SignFragment>().firstOrNull()

    /** The recipient's finger across the signature pad. */
    private fun sign(pad: View) {
        val t = SystemClock.uptimeMillis()
        val w = pad.width.coerceAtLeast(100).toFloat()
        val h = pad.height.coerceAtLeast(100).toFloat()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.2f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.5f, h * 0.7f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, w * 0.9f, h * 0.3f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, w * 0.9f, h * 0.3f, 0))
    }

    /** Job 31: the signature and the goods photo reach the gateway with the stop's departure. */
    @Test
    fun recipientSignsAtTheDropOff() {
        val (booking, manager) = atTheDropOff()
        val sign = signScreen(manager)!!.requireView()
        sign(sign.findViewById(R.id.sgn_sign_area))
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
        val sign = signScreen(manager)!!.requireView()
        sign.findViewById<View>(R.id.btnSignOK).performClick()
        assertTrue(AppHost.runUntil(2_000) { sign.findViewById<View>(R.id.tv_unreadable_warning).isShown })
        AppHost.runUntil(1_000) { false }
        assertNull(backend.booking(booking.id).stops[1].departedAt)
        assertTrue(signScreen(manager)!!.isVisible)
    }
}
