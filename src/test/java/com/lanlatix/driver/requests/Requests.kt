package com.lanlatix.driver.requests

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.PowerManager
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.BookingRecord
import com.lanlatix.driver.backend.DriverRecord
import com.lanlatix.driver.fragment.NewBookingDetailsFragment
import com.lanlatix.driver.service.LocationUpdatesService
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.SignIn
import com.lanlatix.driver.ui.new_requests.v3.BookingNewRequestsV3Fragment
import com.lanlatix.driver.ui.new_requests.v3.NewBookingRequestItemView
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the new-request tests share: a driver of the backend's van type who was online when last
 * seen, signed in on the hub's request list, bookings near Bangkok, and the device's part (a
 * location fix, the notification shade).
 */
object Requests {
    const val PHONE = "+66811112222"
    const val TYPED_PHONE = "0811112222"
    const val PASSWORD = "secret1"
    const val VAN = 7
    val PICKUP = Triple("Central Ladprao", 13.8160, 100.5610)
    val DROP_OFF = Triple("Siam Paragon", 13.7462, 100.5347)

    /** The device's part for these jobs, before the app runs: a fresh process, location allowed. */
    fun device() {
        AppHost.freshProcess()
        shadowOf(AppHost.app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        // The driver has exempted the app from battery optimisation, so the hub doesn't ask.
        val power = AppHost.app.getSystemService(Context.POWER_SERVICE) as PowerManager
        shadowOf(power).setIgnoringBatteryOptimizations(AppHost.app.packageName, true)
        // The radar nodes are kept per driver id, and every test's backend counts ids from the
        // same start: what an earlier test wrote there is gone for this one.
        FirebaseDatabase.getInstance(RADAR_DATABASE).reference.removeValue()
        FirebaseDatabase.getInstance().reference.removeValue()
        fix()
    }

    /**
     * The device's GPS has a fix at [lat], [lng] (by default 0.01° north of the pickup), taken now by
     * the clock's elapsed time, as a device's is: the location manager answers a request for the
     * current position at once only with a fix at most 10 s old by that time.
     */
    fun fix(lat: Double = PICKUP.second + 0.01, lng: Double = PICKUP.third) {
        val manager = AppHost.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    /**
     * Taps [button], which asks for the current position (the details' Accept), with the device at
     * its fix: the fix is there before the tap and comes again after it, for the app's single-fix request
     * (pending, or made on a later turn of the main looper, well within 10 s of the clock).
     */
    fun tapWithFix(button: View) {
        fix()
        button.performClick()
        fix()
    }

    fun addDriver(backend: Backend, online: Boolean = true): DriverRecord {
        val driver = backend.addDriver(PHONE, "th", password = PASSWORD, name = "Somchai")
        if (online) backend.changeDriver(driver.id) { available = true }
        return driver
    }

    fun addBooking(backend: Backend, customerPaying: Double = 450.0, pickupInSeconds: Long = 3600, timeType: String = "now", assignedTo: Int? = null, smart: List<String>? = null): BookingRecord =
        backend.addBooking(
            VAN, listOf(PICKUP, DROP_OFF), customerPaying,
            pickupTime = System.currentTimeMillis() / 1000 + pickupInSeconds, timeType = timeType,
            customerName = "Khun Dao", customerPhone = "+66899990000",
            assignedDriverId = assignedTo, smartVarieties = smart
        )

    /** Signs in and opens the hub the sign-in opens: the request list. */
    fun openHub(): BookingActivity {
        val intent = SignIn.withPassword(TYPED_PHONE, PASSWORD)
        assertNotNull("sign-in opened nothing", intent)
        AppHost.bindLocationService()
        return AppHost.launch(BookingActivity::class.java, intent)
    }

    fun requestList(hub: BookingActivity): BookingNewRequestsV3Fragment =
        hub.supportFragmentManager.findFragmentById(R.id.booking_activity_container) as BookingNewRequestsV3Fragment

    /** The booking cards the request list shows, top to bottom. */
    fun cards(hub: BookingActivity): List<NewBookingRequestItemView> {
        val list = requestList(hub).view?.findViewById<RecyclerView>(R.id.rcv_new_request) ?: return emptyList()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<NewBookingRequestItemView>()
    }

    /** The texts a view shows, depth first. */
    fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is android.widget.TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /** The booking's details the request list opened, once they show. */
    fun details(hub: BookingActivity): NewBookingDetailsFragment? =
        requestList(hub).childFragmentManager.findFragmentByTag(NewBookingDetailsFragment.TAG) as? NewBookingDetailsFragment

    /** The driver's go-home watch set as the backend holds it. */
    fun homeSet(backend: Backend, driverId: Int) = synchronized(backend) { backend.watchSets.getValue(driverId).first { it.get("watch_set_type").asString == "home" } }

    fun notifications(): List<Notification> =
        shadowOf(AppHost.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    fun text(notification: Notification, key: String): String? = notification.extras.getCharSequence(key)?.toString()

    private const val RADAR_DATABASE = "https://driver-database.example/"
}
