package com.lanlatix.driver.bookings

import android.widget.TextView
import com.lanlatix.driver.R
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.storage.BookingSQLiteHelper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The waiting time at a stop. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class WaitingTimeTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Device.startOnFreshDatabase()
    }

    @After
    fun tearDown() = Device.stopAndEmptyDatabase(backend)

    /**
     * At the drop-off the sign button offers to complete the delivery until the driver
     * starts waiting; the step button starts and ends the waiting time, whose start and end reach
     * the gateway. The driver is of Vietnam (see Bookings.signIn).
     */
    @Test
    fun waitingTimeAtTheDropOff() {
        val (driver, signIn) = Bookings.signIn(backend, "+84911111111", "vn")
        val booking = Bookings.taken(backend, driver, Bookings.STOPS + Triple("Lumphini Park", 13.7314, 100.5414))
        backend.changeBooking(booking.id) { allowTollsFees = false; allowParkingFees = false }
        backend.leftStop(booking.id, 0)
        val dropOff = booking.stops[1]
        val manager = Bookings.manage(backend, signIn, booking)
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        // Taking a booking in the app keeps it in the local cache, where location tracking reads it.
        KoinJavaComponent.get<BookingSQLiteHelper>(BookingSQLiteHelper::class.java)
            .getSaveCachedBookingSingle(Device.model(booking.id)).blockingGet()
        Bookings.arrive(manager, dropOff.latitude, dropOff.longitude)
        val sign = manager.findViewById<TextView>(R.id.btn_signature_upload)
        val complete = manager.getString(R.string.txt_complete_delivery)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { sign.isShown && sign.text.toString() == complete })

        Bookings.click(manager, R.id.upcoming_btn_start_stuffing)
        assertTrue(backend.requests.toString(), AppHost.runUntil { backend.booking(booking.id).stops[1].waitStartAt != null })
        // While the driver waits, the stop can't be signed.
        assertTrue(AppHost.runUntil { !sign.isShown })
        Bookings.click(manager, R.id.upcoming_btn_start_stuffing)
        assertTrue(backend.requests.toString(), AppHost.runUntil { backend.booking(booking.id).stops[1].waitEndAt != null })
    }
}
