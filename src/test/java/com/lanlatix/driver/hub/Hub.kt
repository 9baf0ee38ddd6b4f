package com.lanlatix.driver.hub

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.view.View
import androidx.fragment.app.Fragment
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.MainActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.DriverRecord
import com.lanlatix.driver.service.LocationUpdatesService
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.SignIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the hub tests share: a driver signed in on the sign-in screen, the app started again so
 * that its splash opens the hub for the signed-in driver, and the device's part around the hub
 * (location allowed, the location service the hub binds).
 */
object Hub {
    const val PHONE = "+66811113333"
    const val TYPED_PHONE = "0811113333"
    const val PASSWORD = "secret1"

    /** The device's part, before the app runs: a fresh process, location and alerts allowed. */
    fun device() {
        AppHost.freshProcess()
        shadowOf(AppHost.app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // The driver has exempted the app from battery optimisation, so the hub doesn't ask.
        val power = AppHost.app.getSystemService(Context.POWER_SERVICE) as PowerManager
        shadowOf(power).setIgnoringBatteryOptimizations(AppHost.app.packageName, true)
    }

    fun addDriver(backend: Backend, approveStatus: String = "approved", balance: Double = 0.0): DriverRecord =
        backend.addDriver(PHONE, "th", password = PASSWORD, name = "Somchai", approveStatus = approveStatus, balance = balance)

    /**
     * Signs the driver in, then starts the app again as the launcher does: the splash opens the
     * hub for the signed-in driver. Returns the intent the splash opened it with.
     */
    fun signedInStart(): Intent {
        assertNotNull("sign-in opened nothing", SignIn.withPassword(TYPED_PHONE, PASSWORD))
        AppHost.launch(MainActivity::class.java)
        val intent = AppHost.waitStarted()
        assertEquals(BookingActivity::class.java.name, intent?.component?.className)
        return intent!!
    }

    /** Opens the hub as the system starts it, with the location service it binds. */
    fun open(intent: Intent): BookingActivity {
        AppHost.bindLocationService()
        val hub = AppHost.launch(BookingActivity::class.java, intent)
        AppHost.runUntil(1_000) { section(hub) != null }
        return hub
    }

    /** The section the hub shows. */
    fun section(hub: BookingActivity): Fragment? =
        hub.supportFragmentManager.findFragmentById(R.id.booking_activity_container)

    /** Opens the drawer with the toolbar's menu button. */
    fun openDrawer(hub: BookingActivity) {
        hub.findViewById<View>(R.id.booking_nav_btn_menu).performClick()
        AppHost.runUntil(300) { false }
    }

    /** Opens the drawer and taps the item [itemId]. */
    fun choose(hub: BookingActivity, itemId: Int) {
        openDrawer(hub)
        hub.findViewById<View>(itemId).performClick()
        AppHost.runUntil(500) { false }
    }

    /** The status screen the request list shows in place of the bookings, or null. */
    fun statusScreen(hub: BookingActivity): Fragment? =
        section(hub)?.childFragmentManager?.findFragmentById(R.id.flStatus)
}
