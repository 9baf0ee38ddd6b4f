package com.lanlatix.driver.bookings

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.BookingRecord
import com.lanlatix.driver.delivery_declined.ReportDeliveryDeclinedFragment
import com.lanlatix.driver.report_location_error.ReportLocationErrorFragment
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * From the booking manager's options, reporting a stop that can't be served
 * (wrong or unreachable address) before arriving, and a recipient who declined the delivery at an
 * arrived drop-off; each with the reason and a photo from the camera.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class LocationProblemTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Device.startOnFreshDatabase()
    }

    @After
    fun tearDown() {
        // The reasons are kept per area for the process; each test's backend has its own.
        LanlatixGlobal.actionReasonMap.clear()
        LanlatixGlobal.actionDeliveryDeclinedReasonMap.clear()
        Device.stopAndEmptyDatabase(backend)
    }

    /** Taps "Report" in the options sheet the three dots open. */
    private fun report(manager: BookingManagerActivity) {
        Bookings.click(manager, R.id.threeDotsBtn)
        val sheet = { manager.supportFragmentManager.findFragmentByTag("BookingManagerFragment")?.childFragmentManager
            ?.findFragmentByTag(com.lanlatix.driver.dialog.BottomButtonDialogFragment.TAG)?.view }
        assertTrue(AppHost.runUntil { sheet()?.findViewById<View>(R.id.report_btn)?.isShown == true })
        sheet()!!.findViewById<View>(R.id.report_btn).performClick()
    }

    /** The report screen's reasons once loaded. */
    private fun reasons(screen: View): RadioGroup {
        val group = screen.findViewById<RadioGroup>(R.id.radio_group)
        assertTrue(AppHost.runUntil { group.childCount > 0 })
        return group
    }

    /** Taps the first photo slot and the camera answers with a photo. */
    private fun takePhoto(manager: BookingManagerActivity, screen: View) {
        val slots = screen.findViewById<RecyclerView>(R.id.attachment_rv)
        assertTrue(AppHost.runUntil { slots.childCount > 0 })
        // Only the camera's answer is given; what else the screen asked of the system stays unanswered.
        while (org.robolectric.Shadows.shadowOf(manager).nextStartedActivityForResult != null) Unit
        slots.getChildAt(0).performClick()
        Device.takePhoto(manager)
        AppHost.runUntil(500) { false }
    }

    /** A taken booking's manager before arriving, with the location report opened from its options. */
    private fun openLocationReport(): Triple<BookingRecord, BookingManagerActivity, ReportLocationErrorFragment> {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        val manager = Bookings.manage(backend, signIn, booking)
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        Device.cameraApp()
        report(manager)
        assertTrue(AppHost.runUntil { manager.supportFragmentManager.fragments.any { it is ReportLocationErrorFragment && it.isResumed } })
        return Triple(booking, manager, manager.supportFragmentManager.fragments.first { it is ReportLocationErrorFragment } as ReportLocationErrorFragment)
    }

    /** A wrong address reported before arriving reaches the gateway with its photo. */
    @Test
    fun reportWrongAddress() {
        val (booking, manager, fragment) = openLocationReport()
        val screen = fragment.requireView()
        val group = reasons(screen)
        Device.tapText(group, "Wrong address")
        takePhoto(manager, screen)
        val pickup = booking.stops[0]
        Bookings.deviceAt(pickup.latitude, pickup.longitude)
        screen.findViewById<View>(R.id.submitBtn).performClick()
        assertTrue(backend.requests.toString(), AppHost.runUntil(30_000) { backend.booking(booking.id).stops[0].reportedError != null })
        val report = backend.booking(booking.id).stops[0].reportedError!!
        assertEquals(1, report.get("actionReasonId").asInt)
        assertEquals(1, report.getAsJsonArray("photos").size())
    }

    /**
     * What the report screen checks before sending: a photo is always needed, and the "Other"
     * reason needs the driver's words, 100 characters at least.
     */
    @Test
    fun reportNeedsPhotoAndWords() {
        val (booking, manager, fragment) = openLocationReport()
        val screen = fragment.requireView()
        reasons(screen)
        val pickup = booking.stops[0]
        Bookings.deviceAt(pickup.latitude, pickup.longitude)
        screen.findViewById<View>(R.id.submitBtn).performClick()
        assertTrue(AppHost.runUntil(2_000) { fragment.viewModel.invalidPhoto.value == true })

        Device.tapText(reasons(screen), "Other")
        screen.findViewById<EditText>(R.id.reason_description_edt).setText("Gate locked")
        takePhoto(manager, screen)
        // The submit button takes one tap a second.
        AppHost.runUntil(1_000) { false }
        screen.findViewById<View>(R.id.submitBtn).performClick()
        assertTrue(AppHost.runUntil(2_000) { fragment.viewModel.invalidActionReasonSelected.value == true })
        AppHost.runUntil(1_000) { false }
        assertNull(backend.booking(booking.id).stops[0].reportedError)
    }

    /** At the arrived drop-off, the recipient's refusal reaches the gateway with its photo. */
    @Test
    fun recipientDeclinedTheDelivery() {
        val reason = backend.addActionReason("delivery_declined", "Recipient refused the goods")
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        backend.leftStop(booking.id, 0)
        val dropOff = booking.stops[1]
        val manager = Bookings.manage(backend, signIn, booking)
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        Bookings.arrive(manager, dropOff.latitude, dropOff.longitude)
        assertTrue(AppHost.runUntil { backend.booking(booking.id).stops[1].arrivedAt != null })
        Device.cameraApp()
        report(manager)
        assertTrue(AppHost.runUntil { manager.supportFragmentManager.fragments.any { it is ReportDeliveryDeclinedFragment && it.isResumed } })
        val screen = manager.supportFragmentManager.fragments.first { it is ReportDeliveryDeclinedFragment }.requireView()
        Device.tapText(reasons(screen), "Recipient refused the goods")
        takePhoto(manager, screen)
        Bookings.deviceAt(dropOff.latitude, dropOff.longitude)
        screen.findViewById<View>(R.id.submitBtn).performClick()
        assertTrue(backend.requests.toString(), AppHost.runUntil(30_000) { backend.booking(booking.id).stops[1].reportedError != null })
        val report = backend.booking(booking.id).stops[1].reportedError!!
        assertEquals(reason.get("id").asInt, report.get("actionReasonId").asInt)
        assertEquals(1, report.getAsJsonArray("photos").size())
    }

    /** An area with no reasons for a declined delivery still opens its report, with none to pick. */
    @Test
    fun declinedDeliveryWithNoReasons() {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        backend.leftStop(booking.id, 0)
        val dropOff = booking.stops[1]
        val manager = Bookings.manage(backend, signIn, booking)
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        Bookings.arrive(manager, dropOff.latitude, dropOff.longitude)
        assertTrue(AppHost.runUntil { backend.booking(booking.id).stops[1].arrivedAt != null })
        report(manager)
        assertTrue(AppHost.runUntil { manager.supportFragmentManager.fragments.any { it is ReportDeliveryDeclinedFragment && it.isResumed } })
        val fragment = manager.supportFragmentManager.fragments.first { it is ReportDeliveryDeclinedFragment } as ReportDeliveryDeclinedFragment
        assertTrue(AppHost.runUntil { fragment.viewModel.hasOtherReason.value == false })
        assertEquals(0, fragment.requireView().findViewById<RadioGroup>(R.id.radio_group).childCount)
        assertTrue(fragment.isResumed)
    }
}
