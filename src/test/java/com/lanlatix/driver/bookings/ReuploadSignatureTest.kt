package com.lanlatix.driver.bookings

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.fragment.SignFragment
import com.lanlatix.driver.reupload_signature.ReUploadSignatureReasonFragment
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.work_manager.PhotoUploadWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 38: the signature of a stop did not reach the server; the driver gives the reason and it is sent again. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class ReuploadSignatureTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        Device.freshDatabase()
    }

    @After
    fun tearDown() {
        LanlatixGlobal.actionReUploadSignatureReasonMap.clear()
        Device.freshDatabase()
        AppHost.stop(backend)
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

    /**
     * Job 38: the file host refuses the signature at the first drop-off, so the booking manager
     * offers the re-upload; the reason the driver picks reaches the gateway, and the stop departs
     * with its signature.
     */
    @Test
    fun reasonForReuploadingTheSignature() {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver, Bookings.STOPS + Triple("Lumphini Park", 13.7314, 100.5414))
        backend.changeBooking(booking.id) { allowTollsFees = false; allowParkingFees = false; allowWaitingTimeFees = false }
        backend.leftStop(booking.id, 0)
        val stop = booking.stops[1]
        val manager = Bookings.manage(backend, signIn, booking)
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        Bookings.arrive(manager, stop.latitude, stop.longitude)
        assertTrue(AppHost.runUntil { backend.booking(booking.id).stops[1].arrivedAt != null })
        // The stop's photo step (not in this version) keeps its photos through addPhotoItem.
        Device.goodsPhoto(booking.id, stop.id)
        assertTrue(AppHost.runUntil(30_000) { Device.runWorkWaitingForNetwork(PhotoUploadWorker::class.java); backend.requests.any { it.startsWith("PUT /uploads/") } })
        backend.limitUploads(1)

        assertTrue(AppHost.runUntil { manager.findViewById<View>(R.id.btn_signature_upload).isShown })
        Bookings.click(manager, R.id.btn_signature_upload)
        assertTrue(AppHost.runUntil { signScreen(manager)?.view?.isShown == true })
        val signView = signScreen(manager)!!.requireView()
        sign(signView.findViewById(R.id.sgn_sign_area))
        signView.findViewById<View>(R.id.btnSignOK).performClick()
        val thanks = manager.getString(R.string.sign_lbl_thanks_and_hand_back_phone)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil(60_000) { Device.runWorkWaitingForNetwork(PhotoUploadWorker::class.java); AppHost.shows(manager, thanks) })
        AppHost.dialog()!!.cancel()
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { manager.findViewById<View>(R.id.btn_signature_reupload).isShown })
        assertTrue(backend.booking(booking.id).stops[1].departedAt == null)

        backend.limitUploads(Int.MAX_VALUE)
        Bookings.click(manager, R.id.btn_signature_reupload)
        assertTrue(AppHost.runUntil { manager.supportFragmentManager.fragments.any { it is ReUploadSignatureReasonFragment && it.isResumed } })
        val screen = manager.supportFragmentManager.fragments.first { it is ReUploadSignatureReasonFragment }.requireView()
        val reasons = screen.findViewById<RadioGroup>(R.id.radio_group)
        assertTrue(AppHost.runUntil { reasons.childCount > 0 })
        Device.tapText(reasons, "Recipient refused the goods")
        Bookings.deviceAt(stop.latitude, stop.longitude)
        screen.findViewById<View>(R.id.submitBtn).performClick()
        assertTrue(backend.requests.toString(), AppHost.runUntil(60_000) { Device.runWorkWaitingForNetwork(PhotoUploadWorker::class.java); backend.booking(booking.id).stops[1].clawback != null })
        assertEquals(2, backend.booking(booking.id).stops[1].clawback!!.get("actionReasonId").asInt)
        assertTrue(AppHost.runUntil(30_000) { Device.runWorkWaitingForNetwork(PhotoUploadWorker::class.java); backend.booking(booking.id).stops[1].hasSignature })
    }
}
