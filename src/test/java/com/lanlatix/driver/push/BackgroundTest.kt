package com.lanlatix.driver.push

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.receiver.AlarmReceiver
import com.lanlatix.driver.service.LocationUpdatesService
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.util.DataStoreHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The location service and the upcoming-booking alarm, run as Android runs them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class BackgroundTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        AppHost.freshProcess()
    }

    @After
    fun tearDown() {
        FirebaseRemoteConfig.setRemoteValues(emptyMap())
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        AppHost.stop(backend)
    }

    /** The tracking service shows its notification and sends the driver's fixes to the server. */
    @Test
    fun locationServiceUploadsTheDriversPosition() {
        val (driver, _) = Device.signIn(backend)
        val service = trackingService()
        assertEquals(AppHost.app.getString(R.string.app_name), shadowOf(service).lastForegroundNotification?.extras?.getString("android.title"))
        fix(13.7563, 100.5018)
        assertTrue(backend.requests.toString(), AppHost.runUntil(10_000) { backend.driver(driver.id).latitude == 13.7563 })
        assertEquals(100.5018, backend.driver(driver.id).longitude!!, 0.0)
        service.onDestroy()
    }

    /** The app swiped away: the service Android starts again for its scheduled restart goes on sending the driver's fixes. */
    @Test
    fun trackingGoesOnAfterTheAppIsSwipedAway() {
        val (driver, _) = Device.signIn(backend)
        val service = trackingService()
        service.onTaskRemoved(Intent())
        service.onDestroy()
        val alarms = AppHost.app.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager
        val restart = shadowOf(alarms).scheduledAlarms.mapNotNull { it.operation?.let { pending -> shadowOf(pending).savedIntent } }
            .first { it.component?.className == LocationUpdatesService::class.java.name }
        val again = Robolectric.buildService(LocationUpdatesService::class.java, restart).create().startCommand(0, 1).get()
        fix(13.7563, 100.5018)
        assertTrue(backend.requests.toString(), AppHost.runUntil(10_000) { backend.driver(driver.id).latitude == 13.7563 })
        again.onDestroy()
    }

    private val locationManager get() = AppHost.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * The tracking service started as the app starts it, on a device that allows the location
     * and has GPS on, with the console's location updates every second.
     */
    private fun trackingService(): LocationUpdatesService {
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        FirebaseRemoteConfig.setRemoteValues(
            mapOf("location_update" to """{"fb_interval_time":1,"fb_min_distance":0,"api_interval_time":1,"api_min_distance":0}""")
        )
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val start = Intent(AppHost.app, LocationUpdatesService::class.java).putExtra(LocationUpdatesService.EXTRA_START_SERVICE, true)
        return Robolectric.buildService(LocationUpdatesService::class.java, start).create().startCommand(0, 1).get()
    }

    /** The device's GPS reports a fix. */
    private fun fix(latitude: Double, longitude: Double) {
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis()
        })
    }

    /** The reminder alarm posts a notification that opens the booking, and keeps a message in the notification centre. */
    @Test
    fun upcomingBookingAlarmRemindsTheDriver() {
        Device.signIn(backend)
        // The request screen is not open (its flag is kept in the DataStore, one per JVM here).
        DataStoreHelper.removeKey("HAWK_IS_REQUEST_SCREEN_ON_RESUME")
        AppHost.runUntil(3_000) { DataStoreHelper.get<Boolean>("HAWK_IS_REQUEST_SCREEN_ON_RESUME") != true }
        // The alarm goes off: Android hands its intent to the receiver the manifest registers.
        val alarm = Intent(AppHost.app, AlarmReceiver::class.java)
            .putExtra("com.lanlatix.driver.message", "Pickup at Siam Paragon at 14:00")
            .putExtra("com.lanlatix.driver.booking_id", "4321")
            .putExtra("NOTIFICATION_ID", 77)
            .putExtra("HOURS", 3)
        val registered = AppHost.app.packageManager.getReceiverInfo(alarm.component!!, 0)
        (Class.forName(registered.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(AppHost.app, alarm)
        val title = AppHost.app.getString(R.string.upcoming_booking_title)
        assertTrue(AppHost.runUntil(5_000) { Device.notification(title) != null })
        val opens = Device.opens(Device.notification(title)!!)
        assertEquals(BookingManagerActivity::class.java.name, opens.component?.className)
        assertEquals("4321", opens.getStringExtra("com.lanlatix.driver.booking_id"))
        assertTrue(backend.requests.toString(), AppHost.runUntil(5_000) { "POST /v1/notifications/inapp" in backend.requests })
    }
}
