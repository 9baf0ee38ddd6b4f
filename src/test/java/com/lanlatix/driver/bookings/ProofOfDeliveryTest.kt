package com.lanlatix.driver.bookings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.SubmitPODActivity
import com.lanlatix.driver.activity.getData
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.array
import com.lanlatix.driver.backend.obj
import com.lanlatix.driver.backend.text
import com.lanlatix.driver.constant.CommonKey
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.util.DataStoreHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The proof of delivery of a delivered booking: courier, tracking number and photos, then verification. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class ProofOfDeliveryTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        // The instructions of the POD paper screen, which the server's settings word.
        backend.putSettings(mapOf("non_long_haul_pods" to listOf(mapOf("type" to "non_long_haul_header", "text" to "Send the signed papers back"))))
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    /** The POD screen the POD part of the delivered booking's card opens in the completed tab. */
    private fun podScreen(signIn: android.content.Intent, code: String): SubmitPODActivity {
        val hub = Bookings.hub(signIn, CommonKey.BOOKING_ACTIVITY_COMPLETED)
        assertTrue(AppHost.screen(hub).toString(), AppHost.runUntil { Bookings.card(hub, code)?.let { pod(it) } != null })
        pod(Bookings.card(hub, code)!!)!!.performClick()
        val intent = AppHost.waitStarted() ?: throw AssertionError("the POD part opened nothing: ${AppHost.screen(hub)}")
        assertEquals(SubmitPODActivity::class.java.name, intent.component?.className)
        return AppHost.launch(SubmitPODActivity::class.java, intent)
    }

    private fun pod(card: View): View? {
        var root: View = card
        while (root.parent is View && Device.find(root) { it.id == R.id.layoutPOD } == null) root = root.parent as View
        return Device.find(root) { it.id == R.id.layoutPOD && it.isShown }
    }

    /** The first photo slot takes a photo chosen from the gallery. */
    private fun galleryPhoto(pod: SubmitPODActivity) {
        Device.find(pod.findViewById(R.id.rcvPODPaperPictures)) { it.id == R.id.iv_attachment }!!.performClick()
        val choose = pod.getString(R.string.sign_lbl_choose_image)
        assertTrue(AppHost.runUntil { AppHost.dialog()?.window?.decorView?.let { root -> Device.find(root) { it is TextView && it.isShown && it.text.toString() == choose } } != null })
        Device.tapText(Device.dialogRoot(), choose)
        Device.pick(pod, Device.photo("pod-paper.jpg"))
    }

    /** Courier, tracking number and a gallery photo reach the gateway's pod_tracking; the screen waits for verification. */
    @Test
    fun submitProofOfDelivery() {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver, needPod = true)
        backend.deliverBooking(booking.id)
        val pod = podScreen(signIn, booking.code)
        assertTrue(AppHost.runUntil { AppHost.shows(pod, "Send the signed papers back") })
        // The courier list comes from the service area.
        assertTrue(AppHost.runUntil { (pod.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcvCourier).adapter?.itemCount ?: 0) > 0 })
        Bookings.click(pod, R.id.rl_spinner)
        assertTrue(AppHost.screen(pod).toString(), AppHost.runUntil { AppHost.shows(pod, "Flash Express") })
        Device.tapText(pod.findViewById(R.id.rcvCourier), "Flash Express")
        assertTrue(AppHost.runUntil { pod.findViewById<TextView>(R.id.tvSelectedCourier).text == "Flash Express" })
        pod.findViewById<EditText>(R.id.edtPODPaperTrackingNumber).setText("FE123456")
        galleryPhoto(pod)
        val verify = pod.findViewById<View>(R.id.btnPODPaperVerify)
        assertTrue(AppHost.screen(pod).toString(), AppHost.runUntil { verify.isEnabled })
        verify.performClick()
        assertTrue(AppHost.screen(pod).toString(), AppHost.runUntil { backend.booking(booking.id).podSubmitted })
        val tracking = backend.booking(booking.id).pod!!.obj("bookingTracking")!!
        assertEquals("FE123456", tracking.text("code"))
        assertEquals("flash_express", tracking.text("shippingCourier"))
        assertEquals(1, tracking.array("photos").size())
    }

    /** A text and a yes/no value kept on the phone read back as they were stored, not as the default. */
    @Test
    fun storedTextAndYesNoValuesReadBack() = runBlocking {
        DataStoreHelper.putAsync("pod_courier_note", "Leave at the gate")
        DataStoreHelper.putAsync("pod_paper_sent", true)
        assertEquals("Leave at the gate", getData("pod_courier_note", ""))
        assertEquals(true, getData("pod_paper_sent", false))
    }

    /** Verify stays off until the POD has both a photo and a tracking number. */
    @Test
    fun verifyNeedsAPhotoAndATrackingNumber() {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver, needPod = true)
        backend.deliverBooking(booking.id)
        val pod = podScreen(signIn, booking.code)
        val verify = pod.findViewById<View>(R.id.btnPODPaperVerify)
        val number = pod.findViewById<EditText>(R.id.edtPODPaperTrackingNumber)
        number.setText("FE123456")
        AppHost.runUntil(300) { false }
        assertFalse(verify.isEnabled)
        galleryPhoto(pod)
        assertTrue(AppHost.runUntil { verify.isEnabled })
        number.setText("")
        assertTrue(AppHost.runUntil { !verify.isEnabled })
    }
}
