package com.lanlatix.driver.bookings

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.adapter.CargoUnitsAdapter
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.fragment.NewBookingDetailsFragment
import com.lanlatix.driver.model.ShipmentItemModel
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The details of an ongoing booking, and giving it back with the penalty shown first. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class BookingStepsTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    /** The booking info opens the details with every stop of the booking. */
    @Test
    fun bookingDetailsShowTheStops() {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        val manager = Bookings.manage(backend, signIn, booking)
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        Bookings.click(manager, R.id.upcoming_section_booking_info)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil {
            manager.currentFragment is NewBookingDetailsFragment &&
                AppHost.shows(manager, "Siam Paragon") && AppHost.shows(manager, "Chatuchak Market")
        })
    }

    /** Cancel: the options sheet shows the penalty first; confirming gives the booking back. */
    @Test
    fun cancelWithPenaltyPreview() {
        backend.putSettings(mapOf("driver_cancel_penalty_rate" to 0.1, "driver_cancel_penalty_hours" to 2))
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        val manager = Bookings.manage(backend, signIn, booking)
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        Bookings.click(manager, R.id.threeDotsBtn)
        assertTrue(AppHost.runUntil { sheet(manager) != null })
        sheet(manager)!!.findViewById<View>(R.id.cancel_btn).performClick()
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { AppHost.dialog() != null && AppHost.shows(manager, "35") })
        val cancel = manager.getString(R.string.txt_cancel_booking)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { Device.dialogShowing(cancel) != null })
        Device.tapText(Device.dialogShowing(cancel)!!, cancel)
        assertTrue(AppHost.runUntil { backend.booking(booking.id).canceledByDriver })
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.upcoming_message_order_canceled)) })
    }

    /** The booking stays on the screen when the screen is made again, as after turning the phone. */
    @Test
    fun bookingStaysWhenTheScreenIsRecreated() {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        val intent = Bookings.openFromList(Bookings.hub(signIn), booking)
        AppHost.bindLocationService()
        val screen = Robolectric.buildActivity(BookingManagerActivity::class.java, intent).setup()
        val arrival = screen.get().getString(R.string.booking_item_lbl_arrival)
        assertTrue(AppHost.runUntil { AppHost.shows(screen.get(), arrival) })
        val state = Bundle()
        screen.saveInstanceState(state).pause().stop().destroy()
        val again = Robolectric.buildActivity(BookingManagerActivity::class.java, intent).setup(state).get()
        assertTrue(AppHost.runUntil { AppHost.shows(again, arrival) })
    }

    /** A handling-unit row that showed a unit without extra services shows the services of the next unit it is reused for. */
    @Test
    fun reusedCargoUnitRowShowsItsServices() {
        val adapter = CargoUnitsAdapter(listOf(
            ShipmentItemModel(handlingUnitId = "pallet", unitQuantity = 2),
            ShipmentItemModel(additionalServices = listOf("Refrigerated"), handlingUnitId = "pallet", unitQuantity = 1)
        ))
        val row = adapter.onCreateViewHolder(FrameLayout(AppHost.app), 0)
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)
        assertEquals(View.VISIBLE, row.binding.tvLiquidRefrigerated.visibility)
        assertEquals("Refrigerated", row.binding.tvLiquidRefrigerated.text.toString())
    }

    /** The options sheet the three dots open. */
    private fun sheet(manager: BookingManagerActivity): View? =
        manager.supportFragmentManager.findFragmentByTag("BookingManagerFragment")?.childFragmentManager
            ?.findFragmentByTag(com.lanlatix.driver.dialog.BottomButtonDialogFragment.TAG)?.view
}
