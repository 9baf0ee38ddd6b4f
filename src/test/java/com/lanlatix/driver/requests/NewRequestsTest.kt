package com.lanlatix.driver.requests

import android.app.AlarmManager
import android.app.Notification
import android.view.View
import android.widget.Button
import androidx.test.platform.app.InstrumentationRegistry
import com.google.android.gms.maps.model.LatLng
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.data.map.MapDistanceRepositoryImp
import com.lanlatix.driver.data.map.MapDistanceResponse
import com.lanlatix.driver.data.map.MapDistanceServices
import com.lanlatix.driver.data.map.model.AvoidMode
import com.lanlatix.driver.data.map.model.TravelMode
import com.lanlatix.driver.networking.retrofit_util.CustomRetrofitMap
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.util.DataStoreHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZoneId

/**
 * The hub's list of new booking requests, its date filter and watch-set matches, and a request's
 * details with accept (and decline for one assigned to the driver), against the backend stand-in's
 * bookings and the radar nodes it writes.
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

    /** Taps the card of the booking [code], as the driver would. */
    private fun tapCard(hub: BookingActivity, code: String) {
        val card = Requests.cards(hub).first { c -> Requests.texts(c).any { it.contains(code) } }
        card.findViewById<View>(R.id.layoutContent).performClick()
    }

    /** The details' button [id] once it shows. */
    private fun detailsButton(hub: BookingActivity, id: Int): Button? =
        Requests.details(hub)?.view?.findViewById<Button>(id)?.takeIf { it.isShown }

    /**
     * Signs in, waits for the card of [code] and taps it; the details show with their accept button,
     * loaded from the server (while they load, the progress bar shows and the app ignores a tap).
     */
    private fun openDetails(code: String): BookingActivity {
        val hub = Requests.openHub()
        assertTrue("list: ${AppHost.screen(hub)}", AppHost.runUntil { showsCard(hub, code) })
        tapCard(hub, code)
        assertTrue(
            "details: ${AppHost.screen(hub)}",
            AppHost.runUntil {
                detailsButton(hub, R.id.btnAcceptBooking)?.text == hub.getString(R.string.txt_accept_booking) &&
                    Requests.details(hub)?.binding?.progressBar?.isShown == false
            }
        )
        return hub
    }

    /** The offered bookings are listed, and the date filter narrows them. */
    @Test
    fun listAndDateFilter() {
        backend.putSectionSettings("driver_new_request_screen", mapOf("enable_new_booking_request_filter" to true))
        Requests.addDriver(backend)
        // Picked up before the device's midnight, whatever the hour the test runs at.
        val midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        val soon = Requests.addBooking(backend, pickupInSeconds = (midnight - System.currentTimeMillis() / 1000) / 2)
        val later = Requests.addBooking(backend, customerPaying = 900.0, pickupInSeconds = 3 * 24 * 3600, timeType = "schedule")
        val hub = Requests.openHub()
        assertTrue("list: ${AppHost.screen(hub)}", AppHost.runUntil { showsCard(hub, soon.code) && showsCard(hub, later.code) })

        // The filter tab, without today's pickups: only the one in three days is left.
        hub.findViewById<View>(R.id.tvTabFilterView).performClick()
        hub.findViewById<View>(R.id.tvPillToday).performClick()
        assertTrue(AppHost.runUntil(3_000) { !showsCard(hub, soon.code) && showsCard(hub, later.code) })
    }

    /** Each card shows its distance to pickup, from the fix the location service reports. */
    @Test
    fun cardsShowDistanceToPickup() {
        // No position is kept from an earlier test: the only fix is this device's, 0.01° north of
        // the pickup (Requests.device).
        AppHost.freshInstall()
        Requests.addDriver(backend)
        repeat(3) { Requests.addBooking(backend) }
        val hub = Requests.openHub()
        val distance = hub.getString(R.string.approximate_pickup_value, "1.11")
        assertTrue("list: ${AppHost.screen(hub)}", AppHost.runUntil {
            Requests.cards(hub).let { cards -> cards.size == 3 && cards.all { distance in Requests.texts(it) } }
        })
    }

    /** A request that matches one of the driver's watch sets shows the match among its card's icons. */
    @Test
    fun cardShowsAWatchSetMatch() {
        val driver = Requests.addDriver(backend)
        backend.addWatchSet(driver.id, mapOf(
            "watch_set_type" to "normal", "enable" to true, "destination_radius" to 5,
            "destination_latitude" to Requests.DROP_OFF.second, "destination_longitude" to Requests.DROP_OFF.third
        ))
        val booking = Requests.addBooking(backend)
        val hub = Requests.openHub()
        fun icons() = Requests.cards(hub).firstOrNull { c -> Requests.texts(c).any { it.contains(booking.code) } }?.findViewById<View>(R.id.layoutIconsContainer)
        assertTrue("list: ${AppHost.screen(hub)}", AppHost.runUntil { icons()?.isShown == true })
        icons()!!.performClick()
        assertTrue("legend: ${AppHost.screen(hub)}", AppHost.runUntil { AppHost.shows(hub, "Matches your watch set") })
    }

    /** A tapped card shows the request's details; accepting gives it to the driver, who goes on to work it. */
    @Test
    fun acceptTakesTheBooking() {
        val driver = Requests.addDriver(backend)
        val booking = Requests.addBooking(backend)
        val hub = openDetails(booking.code)
        assertTrue(AppHost.shows(hub, Requests.DROP_OFF.first))

        Requests.tapWithFix(detailsButton(hub, R.id.btnAcceptBooking)!!)
        val next = AppHost.waitStarted()
        assertEquals(BookingManagerActivity::class.java.name, next?.component?.className)
        assertEquals(driver.id, backend.booking(booking.id).driverId)
        assertEquals("driver_accept_booking", backend.booking(booking.id).status)
    }

    /** Accepting a request that asks for a badge the driver lacks names it, and the booking stays offered. */
    @Test
    fun missingRequirementIsNamed() {
        val driver = Requests.addDriver(backend)
        backend.changeDriver(driver.id) { badges = listOf("Forklift licence") }
        val booking = Requests.addBooking(backend)
        backend.changeBooking(booking.id) { requirements = listOf("Forklift licence", "Food handling") }
        val hub = openDetails(booking.code)
        Requests.tapWithFix(detailsButton(hub, R.id.btnAcceptBooking)!!)
        assertTrue("screen: ${AppHost.screen(hub)}", AppHost.runUntil { AppHost.shows(hub, "• Food handling") })
        assertFalse(AppHost.shows(hub, "• Forklift licence"))
        assertNull(backend.booking(booking.id).driverId)
    }

    /** A booking taken a day ahead sets its 12- and 3-hour reminders; a fired one posts "Upcoming booking". */
    @Test
    fun laterBookingSetsReminders() {
        Requests.addDriver(backend)
        val booking = Requests.addBooking(backend, pickupInSeconds = 24 * 3600, timeType = "schedule")
        val hub = openDetails(booking.code)
        Requests.tapWithFix(detailsButton(hub, R.id.btnAcceptBooking)!!)
        assertEquals(BookingManagerActivity::class.java.name, AppHost.waitStarted()?.component?.className)
        // The booking's screen covers the request list, which pauses: reminders show only then.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(hub)
        assertTrue(AppHost.runUntil { DataStoreHelper.get<Boolean>("HAWK_IS_REQUEST_SCREEN_ON_RESUME") == false })

        val alarms = shadowOf(hub.getSystemService(AlarmManager::class.java))
        val reminders = alarms.scheduledAlarms.associateBy { shadowOf(it.operation).savedIntent.getIntExtra("HOURS", 0) }
        assertEquals(setOf(12, 3), reminders.keys)
        alarms.fireAlarm(reminders.getValue(12))
        assertTrue(AppHost.runUntil { Requests.notifications().any { Requests.text(it, Notification.EXTRA_TITLE) == "Upcoming booking" } })
    }

    /** A request assigned to the driver offers decline too; declining hands it back and it leaves the list. */
    @Test
    fun declineAnAssignedRequest() {
        val driver = Requests.addDriver(backend)
        val booking = Requests.addBooking(backend, assignedTo = driver.id)
        val hub = openDetails(booking.code)
        assertEquals(hub.getString(R.string.txt_decline_booking), detailsButton(hub, R.id.btnNegative)?.text)

        detailsButton(hub, R.id.btnNegative)!!.performClick()
        assertTrue(AppHost.runUntil { driver.id in backend.booking(booking.id).declinedBy })
        assertTrue(AppHost.runUntil { Requests.details(hub) == null && !showsCard(hub, booking.code) })
    }

    /** With a negative balance a cash booking's card offers a top-up instead of its details. */
    @Test
    fun negativeBalanceAsksForATopUp() {
        val driver = Requests.addDriver(backend)
        backend.addTransaction(driver.id, -200.0, "Commission")
        val booking = Requests.addBooking(backend)
        val hub = Requests.openHub()
        assertTrue(AppHost.runUntil { showsCard(hub, booking.code) })
        tapCard(hub, booking.code)
        assertTrue("screen: ${AppHost.screen(hub)}", AppHost.runUntil { AppHost.shows(hub, hub.getString(R.string.txt_top_up_now)) })
        assertNull(Requests.details(hub))
    }

    /** Every mode the route must avoid goes out with the distance request. */
    @Test
    fun everyAvoidModeGoesOutWithTheDistanceRequest() {
        var sent: Map<String, String> = emptyMap()
        val server = object : MapDistanceServices {
            override suspend fun getDistance(params: CustomRetrofitMap) = MapDistanceResponse().also { sent = params }
        }
        runBlocking {
            MapDistanceRepositoryImp(server).getDistance(LatLng(13.75, 100.5), LatLng(13.8, 100.55), TravelMode.DRIVING, listOf(AvoidMode.TOLLS, AvoidMode.FERRIES))
        }
        assertEquals(listOf("tolls", "ferries"), sent.entries.filter { it.key == "avoid_mode" }.map { it.value })
    }
}
