package com.lanlatix.driver.bookings

import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.work_manager.PhotoUploadWorker
import com.lanlatix.driver.work_manager.UploadLocationDataWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A booking worked stop by stop to delivery, from the hub's ongoing tab. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class DeliveryTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Device.startOnFreshDatabase()
    }

    @After
    fun tearDown() = Device.stopAndEmptyDatabase(backend)

    /**
     * At each of three stops the driver arrives, takes the goods photo on the details'
     * photo step and has the stop signed; every arrival and departure reaches the server with its
     * photo and signature, and the last departure completes the booking.
     */
    @Test
    fun threeStopsWorkedToDelivery() {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver, Bookings.STOPS + Triple("Lumphini Park", 13.7314, 100.5414))
        backend.changeBooking(booking.id) { allowTollsFees = false; allowParkingFees = false; allowWaitingTimeFees = false }
        val manager = Bookings.manage(backend, signIn, booking)
        booking.stops.forEachIndexed { i, stop ->
            assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
            Bookings.arrive(manager, stop.latitude, stop.longitude)
            assertTrue(backend.requests.toString(), AppHost.runUntil { backend.booking(booking.id).stops[i].arrivedAt != null })
            Bookings.takeGoodsPhoto(manager)
            Bookings.signStop(manager)
            assertTrue(backend.requests.toString(), AppHost.runUntil(60_000) {
                Device.runWorkWaitingForNetwork(PhotoUploadWorker::class.java, UploadLocationDataWorker::class.java)
                backend.booking(booking.id).stops[i].departedAt != null
            })
        }
        assertTrue(backend.booking(booking.id).stops.all { it.hasSignature && it.photoIds.size == 1 })
        assertEquals("delivery_completed", backend.booking(booking.id).status)
    }

    /**
     * At a drop-off before the last, the sign button without the goods photo tells the
     * driver the photo is required and nothing departs; with the photo taken the stop departs.
     */
    @Test
    fun middleStopIsSignedOnlyWithItsGoodsPhoto() {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver, Bookings.STOPS + Triple("Lumphini Park", 13.7314, 100.5414))
        val manager = Bookings.atFirstDropOff(backend, signIn, booking, photo = false)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { manager.findViewById<View>(R.id.btn_signature_upload).isShown })
        Bookings.click(manager, R.id.btn_signature_upload)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { Device.dialogShowing(manager.getString(R.string.txt_photo_required)) != null })
        AppHost.dialog()!!.cancel()
        assertNull(Bookings.signScreen(manager))
        assertNull(backend.booking(booking.id).stops[1].departedAt)
        Bookings.takeGoodsPhoto(manager)
        Bookings.signStop(manager)
        assertTrue(backend.requests.toString(), AppHost.runUntil(60_000) {
            Device.runWorkWaitingForNetwork(PhotoUploadWorker::class.java, UploadLocationDataWorker::class.java)
            backend.booking(booking.id).stops[1].departedAt != null
        })
    }
}
