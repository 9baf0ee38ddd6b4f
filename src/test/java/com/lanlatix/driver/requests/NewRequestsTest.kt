package com.lanlatix.driver.requests

import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 18: the hub's list of new booking requests and its date filter, against the backend
 * stand-in's bookings and the radar nodes it writes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class NewRequestsTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        Requests.device()
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    private fun showsCard(hub: BookingActivity, code: String) =
        Requests.cards(hub).any { card -> Requests.texts(card).any { it.contains(code) } }

    /** Job 18: the offered bookings are listed, and the date filter narrows them. */
    @Test
    fun listAndDateFilter() {
        backend.putSectionSettings("driver_new_request_screen", mapOf("enable_new_booking_request_filter" to true))
        Requests.addDriver(backend)
        val soon = Requests.addBooking(backend)
        val later = Requests.addBooking(backend, customerPaying = 900.0, pickupInSeconds = 3 * 24 * 3600, timeType = "schedule")
        val hub = Requests.openHub()
        assertTrue("list: ${AppHost.screen(hub)}", AppHost.runUntil { showsCard(hub, soon.code) && showsCard(hub, later.code) })

        // The filter tab, without today's pickups: only the one in three days is left.
        hub.findViewById<View>(R.id.tvTabFilterView).performClick()
        hub.findViewById<View>(R.id.tvPillToday).performClick()
        assertTrue(AppHost.runUntil(3_000) { !showsCard(hub, soon.code) && showsCard(hub, later.code) })
    }
}
