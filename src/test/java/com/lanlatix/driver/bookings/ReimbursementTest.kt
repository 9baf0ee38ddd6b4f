package com.lanlatix.driver.bookings

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.BookingRecord
import com.lanlatix.driver.fragment.ReimbursementFragment
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.storage.BookingSQLiteHelper
import com.lanlatix.driver.work_manager.PhotoUploadWorker
import com.lanlatix.driver.work_manager.UploadLocationDataWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** After the last stop the driver claims the tolls paid on the way and collects them from the customer. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class ReimbursementTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = Device.startOnFreshDatabase()
    }

    @After
    fun tearDown() = Device.stopAndEmptyDatabase(backend)

    private fun claimScreenOf(manager: BookingManagerActivity): ReimbursementFragment? =
        manager.supportFragmentManager.fragments.filterIsInstance<ReimbursementFragment>().firstOrNull { it.isResumed }

    /**
     * A booking that pays tolls, its pickup done: the driver arrives at the drop-off, the
     * recipient signs, and the finish dialog's Reimburse opens the claim screen.
     */
    private fun claimScreen(): Pair<BookingRecord, BookingManagerActivity> {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        backend.changeBooking(booking.id) { allowParkingFees = false; allowWaitingTimeFees = false }
        backend.leftStop(booking.id, 0)
        val dropOff = booking.stops[1]
        val manager = Bookings.manage(backend, signIn, booking)
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        // Taking a booking in the app keeps it in the local cache (NewBookingDetailsFragment), where
        // the last stop's signature is marked while the claim is pending.
        KoinJavaComponent.get<BookingSQLiteHelper>(BookingSQLiteHelper::class.java)
            .getSaveCachedBookingSingle(Device.model(booking.id)).blockingGet()
        Bookings.arrive(manager, dropOff.latitude, dropOff.longitude)
        assertTrue(AppHost.runUntil { backend.booking(booking.id).stops[1].arrivedAt != null })
        Bookings.takeGoodsPhoto(manager)
        Bookings.signStop(manager)
        val reimburse = manager.getString(R.string.txt_reimburse)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { AppHost.dialog() != null && AppHost.shows(manager, reimburse) })
        AppHost.dialog()!!.findViewById<View>(R.id.btn_positive).performClick()
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { claimScreenOf(manager) != null })
        return booking to manager
    }

    /** The fee dialog of the toll row to the drop-off, with the receipt picked from the gallery. */
    private fun tollWithReceipt(manager: BookingManagerActivity): Dialog {
        val tolls = manager.findViewById<RecyclerView>(R.id.rcvTolls)
        val row = manager.getString(R.string.booking_detail_lbl_to_destination, 1)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { Device.find(tolls) { it is TextView && it.isShown && it.text.toString() == row } != null })
        Device.tapText(tolls, row)
        // The row's fee dialog (other popups of the screen may show after it).
        val feesDialog = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.dialog_extra_fees_edt_fee) != null } }
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { feesDialog() != null })
        val fees = feesDialog()!!
        // The receipt: the add-photo tile, then the gallery.
        Device.find(fees.findViewById(R.id.rcvReimbursementPhotoList)) { it.hasOnClickListeners() }!!.performClick()
        // The options are the dialog's list rows, which show once the dialog is laid out.
        val choose = manager.getString(R.string.sign_lbl_choose_image)
        assertTrue(AppHost.runUntil { Device.dialogShowing(choose) != null })
        Device.tapText(Device.dialogShowing(choose)!!, choose)
        Device.pick(manager, Device.photo("toll-receipt.jpg"))
        AppHost.runUntil(1_000) { false }
        return fees
    }

    /**
     * The phone is online, so the location upload the app queued at the stop has run by now
     * (WorkManager keeps one UploadLocationDataWorker at a time and drops a later one meanwhile).
     */
    private fun queuedUploadsDone() {
        val work = androidx.work.WorkManager.getInstance(AppHost.app)
        Device.runWorkWaitingForNetwork(PhotoUploadWorker::class.java, UploadLocationDataWorker::class.java)
        assertTrue(AppHost.runUntil { work.getWorkInfosForUniqueWork(UploadLocationDataWorker.ID).get().all { it.state.isFinished } })
    }

    /**
     * A toll of 45 with its receipt, claimed for the leg to the drop-off, reaches the
     * gateway's submit_reimbursements; the app then asks the driver to collect it, and "Fee
     * received" tells the gateway (driver_receive_reimbursements).
     */
    @Test
    fun claimTollsAndCollectThem() {
        val (booking, manager) = claimScreen()
        val fees = tollWithReceipt(manager)
        fees.findViewById<EditText>(R.id.dialog_extra_fees_edt_fee).setText("45")
        fees.findViewById<View>(R.id.dialog_extra_fees_btn_confirm).performClick()
        assertTrue(AppHost.runUntil { !fees.isShowing })
        queuedUploadsDone()
        Bookings.click(manager, R.id.btnSubmit)
        val collect = { claimScreenOf(manager)?.childFragmentManager?.findFragmentByTag("reimbursement_popup_${booking.id}") as? DialogFragment }
        assertTrue(AppHost.screen(manager).toString() + backend.requests, AppHost.runUntil(60_000) {
            Device.runWorkWaitingForNetwork(PhotoUploadWorker::class.java, UploadLocationDataWorker::class.java)
            collect()?.dialog?.isShowing == true
        })
        assertEquals(45.0, backend.booking(booking.id).stops[1].tollsFees, 0.001)
        assertEquals(0.0, backend.booking(booking.id).stops[0].tollsFees, 0.001)
        val popup = collect()!!.dialog!!.window!!.decorView
        assertTrue(Bookings.texts(popup).toString(), Bookings.texts(popup).any { it.contains("45") })
        popup.findViewById<View>(R.id.btn_positive).performClick()
        assertTrue(backend.requests.toString(), AppHost.runUntil { backend.booking(booking.id).reimbursementStatus == "confirmed" })
    }
}
