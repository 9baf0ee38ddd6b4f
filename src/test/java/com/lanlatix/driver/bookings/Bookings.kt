package com.lanlatix.driver.bookings

import android.Manifest
import android.content.ComponentName
import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.service.LocationUpdatesService
import com.lanlatix.driver.util.DataStoreHelper
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import android.app.Activity
import android.content.Context
import android.os.PowerManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lanlatix.driver.work_manager.PhotoUploadWorker
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.BookingRecord
import com.lanlatix.driver.backend.DriverRecord
import com.lanlatix.driver.constant.CommonKey
import com.lanlatix.driver.fragment.NewBookingDetailsFragment
import com.lanlatix.driver.fragment.SignFragment
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * What the booking tests share: a driver signed in through the sign-in screen, a booking the
 * driver has taken, the hub opened on one of its booking tabs, and the device's location fix.
 */
object Bookings {
    const val PHONE = "+66811111111"
    const val PASSWORD = "secret1"

    /** Pickup, then one drop-off, in Bangkok. */
    val STOPS = listOf(
        Triple("Siam Paragon", 13.7462, 100.5347),
        Triple("Chatuchak Market", 13.7999, 100.5500)
    )

    /**
     * A driver of [country] signed in on the sign-in screen, and the intent of the hub the app
     * opened. The app formats the times it sends with the driver's locale; for a Thai driver the
     * JVM writes Buddhist-calendar years where Android writes Gregorian ones, so the waiting-time
     * test signs in a driver of Vietnam, whose locale the JVM formats as Android does.
     */
    fun signIn(backend: Backend, phone: String = PHONE, country: String = "th"): Pair<DriverRecord, Intent> {
        AppHost.freshInstall()
        AppHost.deviceHasGps()
        // The driver has exempted the app from battery optimisation and (FullScreenIntentShadow on
        // the test classes) allowed full-screen alerts: their prompts, a second after a screen
        // resumes, would come up over the dialog of whatever step the driver is at.
        val power = AppHost.app.getSystemService(Context.POWER_SERVICE) as PowerManager
        shadowOf(power).setIgnoringBatteryOptimizations(AppHost.app.packageName, true)
        val driver = backend.addDriver(phone, country, password = PASSWORD, name = "Somchai")
        val hub = SignIn.withPassword(phone, PASSWORD) ?: throw AssertionError("the sign-in opened nothing")
        return driver to hub
    }

    /** A booking offered to [driver] alone and taken by the driver. */
    fun taken(backend: Backend, driver: DriverRecord, stops: List<Triple<String, Double, Double>> = STOPS, needPod: Boolean = false): BookingRecord {
        val booking = backend.addBooking(
            7, stops, 350.0, customerName = "Nok Customer", customerPhone = "+66822222222",
            needPod = needPod, assignedDriverId = driver.id
        )
        backend.acceptBookingAs(driver.id, booking.id)
        return booking
    }

    /** The hub on the booking tab that [mode] names, as BookingManagerActivity.goToBookingActivity opens it. */
    fun hub(signIn: Intent, mode: String = CommonKey.BOOKING_ACTIVITY_ONGOING): BookingActivity {
        AppHost.bindLocationService()
        return AppHost.launch(BookingActivity::class.java, Intent(signIn).putExtra(CommonKey.BOOKING_ACTIVITY_MODE_KEY, mode))
    }

    /** Taps the card of [booking] in the hub's list and returns the intent of the screen it opens. */
    fun openFromList(hub: BookingActivity, booking: BookingRecord): Intent {
        assertTrue("no card of ${booking.code}: ${AppHost.screen(hub)}", AppHost.runUntil { card(hub, booking.code) != null })
        card(hub, booking.code)!!.performClick()
        return AppHost.waitStarted() ?: throw AssertionError("the card opened nothing: ${AppHost.screen(hub)}")
    }

    /** Signs in, takes [booking]'s card from the ongoing tab and opens the booking manager on it. */
    fun manage(backend: Backend, signIn: Intent, booking: BookingRecord): BookingManagerActivity {
        val intent = openFromList(hub(signIn), booking)
        assertEquals(BookingManagerActivity::class.java.name, intent.component?.className)
        AppHost.bindLocationService()
        return AppHost.launch(BookingManagerActivity::class.java, intent)
    }

    /** The clickable card (layoutContent) whose texts include [code]. */
    fun card(activity: Activity, code: String): View? {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (v.id == R.id.layoutContent && v.isShown && texts(v).any { it.contains(code) }) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return found.firstOrNull()
    }

    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The device has a GPS fix at [lat],[lng] and the app may read it. With [driving] the fix
     * carries the clock's elapsed time, as a device's does, so the location manager hands it to
     * the location service's stream once the stream's interval has passed; a fix without it gets
     * only to single-fix requests (the manager drops it as too soon after the stream's last one).
     */
    fun deviceAt(lat: Double, lng: Double, driving: Boolean = false) {
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = AppHost.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            accuracy = 5f
            time = System.currentTimeMillis()
            if (driving) elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
    }

    /**
     * Taps the step button of the booking manager (Arrival) with the device at [lat],[lng]: the
     * fix is there before the tap and comes again after it, for the app's single-fix request.
     */
    fun arrive(manager: Activity, lat: Double, lng: Double) {
        deviceAt(lat, lng)
        click(manager, R.id.upcoming_btn_start_stuffing)
        AppHost.runUntil(300) { false }
        deviceAt(lat, lng)
    }

    /** Clicks the view [id] of [activity] (its current screen). */
    fun click(activity: Activity, id: Int) {
        val view = activity.findViewById<View>(id) ?: throw AssertionError("no view ${AppHost.app.resources.getResourceEntryName(id)}: ${AppHost.screen(activity)}")
        view.performClick()
    }

    /** The contact picker the booking manager's phone button opened (ContactDialogV2), or null. */
    fun contactDialog(manager: BookingManagerActivity): androidx.fragment.app.DialogFragment? =
        manager.supportFragmentManager.findFragmentByTag("BookingManagerFragment")?.childFragmentManager
            ?.findFragmentByTag("contact_dialog") as? androidx.fragment.app.DialogFragment

    /** Taps the booking manager's phone button once the booking shows, and returns the picker's view. */
    fun openContacts(manager: BookingManagerActivity): View {
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        click(manager, R.id.booking_nav_btn_phone_call_view)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { contactDialog(manager)?.view?.isShown == true })
        return contactDialog(manager)!!.requireView()
    }

    /**
     * A taken booking whose pickup names the customer's contact (Mali), with the phone permission
     * granted, and the booking manager on it.
     */
    fun withPickupContact(backend: Backend): Triple<DriverRecord, BookingRecord, BookingManagerActivity> {
        val (driver, signIn) = signIn(backend)
        val booking = taken(backend, driver)
        booking.stops[0].recipientName = "Mali"
        booking.stops[0].recipientPhone = "+66833333333"
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CALL_PHONE)
        return Triple(driver, booking, manage(backend, signIn, booking))
    }

    /**
     * [booking] without reimbursements and its pickup done; the booking manager on it, with the
     * driver arrived at the first drop-off and, with [photo], the stop's goods photo taken on screen.
     */
    fun atFirstDropOff(backend: Backend, signIn: Intent, booking: BookingRecord, photo: Boolean = true): BookingManagerActivity {
        backend.changeBooking(booking.id) { allowTollsFees = false; allowParkingFees = false; allowWaitingTimeFees = false }
        backend.leftStop(booking.id, 0)
        val dropOff = booking.stops[1]
        val manager = manage(backend, signIn, booking)
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        arrive(manager, dropOff.latitude, dropOff.longitude)
        assertTrue(AppHost.runUntil { backend.booking(booking.id).stops[1].arrivedAt != null })
        if (photo) takeGoodsPhoto(manager)
        return manager
    }

    /** The booking details the booking manager shows on top, or null. */
    fun details(manager: BookingManagerActivity): NewBookingDetailsFragment? =
        manager.supportFragmentManager.fragments.filterIsInstance<NewBookingDetailsFragment>().firstOrNull { it.isResumed }

    /**
     * The current stop's goods photo, taken on the photo step of the booking details: the add
     * tile, "Take a new photo", the camera app; then back to the booking manager.
     */
    fun takeGoodsPhoto(manager: BookingManagerActivity) {
        click(manager, R.id.upcoming_section_booking_info)
        val tile = {
            details(manager)?.binding?.layoutDriverPhotosOfDocuments?.layoutAttachmentContainer
                ?.let { goods -> Device.find(goods) { it.id == R.id.iv_attachment && it.isShown && it.hasOnClickListeners() } }
        }
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { AppHost.shows(manager, "(0/3)") && tile() != null })
        tile()!!.performClick()
        // The options are the dialog's list rows, which show once the dialog is laid out.
        val take = manager.getString(R.string.sign_lbl_take_new_image)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { Device.dialogShowing(take) != null })
        Device.tapText(Device.dialogShowing(take)!!, take)
        Device.takePhoto(manager)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { AppHost.shows(manager, "(1/3)") })
        manager.onBackPressed()
        assertTrue(AppHost.runUntil { details(manager) == null })
        // The device is online, so the photo's upload work runs and ends before the driver goes on
        // (signing while it still runs asks for the work again, which the keep-existing policy drops).
        val uploading = androidx.work.WorkQuery.Builder.fromTags(listOf(PhotoUploadWorker::class.java.name))
            .addStates(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)).build()
        assertTrue(AppHost.runUntil(60_000) {
            Device.runWorkWaitingForNetwork(PhotoUploadWorker::class.java)
            WorkManager.getInstance(AppHost.app).getWorkInfos(uploading).get().isEmpty()
        })
    }

    /** The signature screen the booking manager shows, or null. */
    fun signScreen(manager: BookingManagerActivity): SignFragment? =
        manager.supportFragmentManager.fragments.filterIsInstance<SignFragment>().firstOrNull()

    /** Taps the stop's signature button once it shows, and returns the signature screen's view. */
    fun openSignature(manager: BookingManagerActivity): View {
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { manager.findViewById<View>(R.id.btn_signature_upload).isShown })
        click(manager, R.id.btn_signature_upload)
        assertTrue(AppHost.runUntil { signScreen(manager)?.view?.isShown == true })
        return signScreen(manager)!!.requireView()
    }

    /** The stop is signed on the signature screen; the thank-you dialog is closed. */
    fun signStop(manager: BookingManagerActivity) {
        val sign = openSignature(manager)
        val pad = sign.findViewById<View>(R.id.sgn_sign_area)
        assertTrue(AppHost.runUntil { pad.width > 0 })
        Device.sign(pad)
        // The agreements the screen shows (at the pickup, the terms of service) are ticked.
        listOf(R.id.chkSignAgreementTC, R.id.chk_sign_agreement_shipment)
            .map { sign.findViewById<android.widget.CheckBox>(it) }
            .filter { it.isShown && !it.isChecked }
            .forEach { it.performClick() }
        sign.findViewById<View>(R.id.btnSignOK).performClick()
        val thanks = manager.getString(R.string.sign_lbl_thanks_and_hand_back_phone)
        // The stop's data goes to the gateway once its photos are uploaded (the device is online).
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil(60_000) {
            Device.runWorkWaitingForNetwork(PhotoUploadWorker::class.java)
            AppHost.shows(manager, thanks)
        })
        AppHost.dialog()!!.cancel()
    }
}
