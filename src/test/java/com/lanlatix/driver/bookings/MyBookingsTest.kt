package com.lanlatix.driver.bookings

import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.model.BookingModel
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

/** My bookings and working an ongoing booking stop by stop. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class MyBookingsTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    /** The ongoing tab lists the driver's booking; its card opens the booking manager. */
    @Test
    fun ongoingBookingOpensFromTheList() {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        val next = Bookings.openFromList(Bookings.hub(signIn), booking)
        assertEquals(BookingManagerActivity::class.java.name, next.component?.className)
        @Suppress("DEPRECATION")
        val model = next.getParcelableExtra<BookingModel>("com.lanlatix.driver.booking_object")
        assertEquals(booking.id.toString(), model?.id)
    }

    /** Arriving at the pickup reaches the gateway; the waiting time is the next step. */
    @Test
    fun workTheBookingStopByStop() {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        val manager = Bookings.manage(backend, signIn, booking)
        val arrive = manager.getString(R.string.booking_item_lbl_arrival)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { AppHost.shows(manager, arrive) })
        Bookings.arrive(manager, 13.7462, 100.5347)
        assertTrue(AppHost.runUntil { backend.booking(booking.id).stops[0].arrivedAt != null })
        // At the pickup now: the next step is the waiting time.
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil {
            AppHost.shows(manager, manager.getString(R.string.booking_detail_lbl_at_pickup)) &&
                AppHost.shows(manager, manager.getString(R.string.booking_detail_lbl_wait_time))
        })
    }

    /** The completed and canceled tabs list the driver's delivered booking and the one the customer canceled. */
    @Test
    fun completedAndCanceledTabs() {
        val (driver, signIn) = Bookings.signIn(backend)
        val delivered = Bookings.taken(backend, driver)
        backend.deliverBooking(delivered.id)
        val canceled = Bookings.taken(backend, driver)
        backend.cancelBookingByCustomer(canceled.id)
        val completedTab = Bookings.hub(signIn, com.lanlatix.driver.constant.CommonKey.BOOKING_ACTIVITY_COMPLETED)
        assertTrue(AppHost.screen(completedTab).toString(), AppHost.runUntil { Bookings.card(completedTab, delivered.code) != null })
        val canceledTab = Bookings.hub(signIn, com.lanlatix.driver.constant.CommonKey.BOOKING_ACTIVITY_CANCELED)
        assertTrue(AppHost.screen(canceledTab).toString(), AppHost.runUntil { Bookings.card(canceledTab, canceled.code) != null })
    }
}
