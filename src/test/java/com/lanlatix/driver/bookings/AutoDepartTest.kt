package com.lanlatix.driver.bookings

import com.lanlatix.driver.R
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.work_manager.SendLocationTrackingWorker
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The auto-departure when the driver drives off. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class AutoDepartTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Device.startOnFreshDatabase()
    }

    @After
    fun tearDown() = Device.stopAndEmptyDatabase(backend)

    /**
     * The driver arrives at the drop-off, then drives off beyond its auto-depart radius;
     * the app reports the auto-departure to the server. The driver is of Vietnam (see Bookings.signIn).
     */
    @Test
    fun autoDepartureWhenDrivingOff() = driveOffTheDropOff { }

    /** A booking that came without an arrival radius still reports the auto-departure. */
    @Test
    fun autoDepartureWithoutAnArrivalRadius() = driveOffTheDropOff { automatic_have_arrived_radius = null }

    /** The driver arrives at the drop-off of a booking whose cached copy [cached] changes, then drives off. */
    private fun driveOffTheDropOff(cached: BookingModel.() -> Unit) {
        val (driver, signIn) = Bookings.signIn(backend, "+84911111111", "vn")
        val booking = Bookings.taken(backend, driver, Bookings.STOPS + Triple("Lumphini Park", 13.7314, 100.5414))
        backend.changeBooking(booking.id) { allowTollsFees = false; allowParkingFees = false; autoDepartBufferMinutes = 0 }
        backend.leftStop(booking.id, 0)
        val dropOff = booking.stops[1]
        val manager = Bookings.manage(backend, signIn, booking)
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        // Taking a booking in the app keeps it in the local cache, where location tracking reads it.
        KoinJavaComponent.get<BookingSQLiteHelper>(BookingSQLiteHelper::class.java)
            .getSaveCachedBookingSingle(Device.model(booking.id).apply(cached)).blockingGet()
        Bookings.arrive(manager, dropOff.latitude, dropOff.longitude)
        assertTrue(AppHost.runUntil { backend.booking(booking.id).stops[1].arrivedAt != null })

        // A kilometre north, beyond the drop-off's auto-depart radius and far from the next stop,
        // where the GPS gives its fixes as the driver drives on.
        assertTrue(backend.requests.toString(), AppHost.runUntil(30_000) {
            Bookings.deviceAt(dropOff.latitude + 0.01, dropOff.longitude, driving = true)
            Device.runWorkWaitingForNetwork(SendLocationTrackingWorker::class.java)
            backend.booking(booking.id).positionTrackings.any { it.toString().contains("auto_depart") }
        })
    }
}
