package com.lanlatix.driver.loadboard

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.service.LocationUpdatesService
import com.lanlatix.driver.start.AppHost
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The device's part around the hub: location allowed, battery optimisation off, and the location
 * service the hub binds created as Android creates a bound service (Robolectric creates none).
 */
object HubHost {
    fun open(intent: Intent?): BookingActivity {
        val app = AppHost.app
        AppHost.freshProcess()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        AppHost.bindLocationService()
        return AppHost.launch(BookingActivity::class.java, intent)
    }
}
