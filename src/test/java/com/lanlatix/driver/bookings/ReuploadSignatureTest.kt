package com.lanlatix.driver.bookings

import android.view.View
import android.widget.RadioGroup
import com.lanlatix.driver.R
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.reupload_signature.ReUploadSignatureReasonFragment
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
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

/** The signature of a stop did not reach the server; the driver gives the reason and it is sent again. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class ReuploadSignatureTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Device.startOnFreshDatabase()
    }

    @After
    fun tearDown() {
        LanlatixGlobal.actionReUploadSignatureReasonMap.clear()
        Device.stopAndEmptyDatabase(backend)
    }

    /**
     * The file host refuses the signature at the first drop-off, so the booking manager
     * offers the re-upload; the reason the driver picks reaches the gateway, and the stop departs
     * with its signature.
     */
    @Test
    fun reasonForReuploadingTheSignature() {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver, Bookings.STOPS + Triple("Lumphini Park", 13.7314, 100.5414))
        val stop = booking.stops[1]
        val manager = Bookings.atFirstDropOff(backend, signIn, booking)
        assertTrue(AppHost.runUntil(30_000) { Device.runWorkWaitingForNetwork(PhotoUploadWorker::class.java); backend.requests.any { it.startsWith("PUT /uploads/") } })
        backend.limitUploads(1)

        val signView = Bookings.openSignature(manager)
        Device.sign(signView.findViewById(R.id.sgn_sign_area))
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
