package com.lanlatix.driver.requests

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.model.GeoLocation
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.watch_sets_v2.ui.new_request_settings.WatchSetV2Activity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The new-request settings the hub opens (the go-home watch set), against the backend
 * stand-in's watch sets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class WatchSetTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        AppHost.freshInstall()
        Requests.device()
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    /** The hub's new-request settings, on the screen of [section] (layout_go_home, ...). */
    private fun openSettings(section: Int): WatchSetV2Activity {
        val hub = Requests.openHub()
        val link = hub.findViewById<View>(R.id.tvBookingsWatch)
        assertTrue("hub: ${AppHost.screen(hub)}", AppHost.runUntil { link.isShown })
        link.performClick()
        val settings = AppHost.launch(WatchSetV2Activity::class.java, AppHost.waitStarted())
        settings.findViewById<View>(section).performClick()
        return settings
    }

    /** The go-home destination is turned on from the new-request settings. */
    @Test
    fun turnOnGoHome() {
        val driver = Requests.addDriver(backend)
        backend.addWatchSet(driver.id, mapOf(
            "watch_set_type" to "home", "enable" to false, "destination" to "Siam Paragon",
            "destination_latitude" to 13.7462, "destination_longitude" to 100.5347
        ))
        val settings = openSettings(R.id.layout_go_home)
        assertTrue("settings: ${AppHost.screen(settings)}", AppHost.runUntil { AppHost.shows(settings, "Siam Paragon") })

        settings.findViewById<View>(R.id.go_home).findViewById<SwitchCompat>(R.id.smSwitch).performClick()
        assertTrue(AppHost.runUntil { Requests.homeSet(backend, driver.id).get("enable").asBoolean })
    }

    /** A go-home destination set on the screen brings up the go-home and leave-home switches. */
    @Test
    fun settingTheHomeAddressShowsBothSwitches() {
        val driver = Requests.addDriver(backend)
        backend.addWatchSet(driver.id, mapOf("watch_set_type" to "home", "enable" to false, "destination" to ""))
        val settings = openSettings(R.id.layout_go_home)
        // With no destination yet, the switches hide once the watch sets have come from the server.
        assertTrue("settings: ${AppHost.screen(settings)}", AppHost.runUntil {
            settings.findViewById<View>(R.id.ln_edit_address)?.isShown == true && settings.findViewById<View>(R.id.v_divider)?.isShown == false
        })
        settings.findViewById<View>(R.id.ln_edit_address).performClick()
        val home = GeoLocation(fullText = "Siam Paragon", lat = "13.7462", lng = "100.5347")
        shadowOf(settings).receiveResult(shadowOf(settings).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("BUNDLE_DROP_OFF_LOCATION", home))
        assertTrue("settings: ${AppHost.screen(settings)}", AppHost.runUntil {
            AppHost.shows(settings, "Siam Paragon") && AppHost.shows(settings, "Go home") && AppHost.shows(settings, "Leave home")
        })
    }

    /** A normal watch set opens its detail screen, and the pickup radius chosen there is kept. */
    @Test
    fun chooseAWatchSetRadius() {
        backend.putSettings(mapOf("watch_set_radius_options" to listOf(5, 10, 20)))
        val driver = Requests.addDriver(backend)
        val set = backend.addWatchSet(driver.id, mapOf(
            "watch_set_type" to "normal", "driver_location" to true, "pickup_radius" to 5, "destination" to "Siam Paragon",
            "destination_latitude" to 13.7462, "destination_longitude" to 100.5347, "destination_radius" to 10
        ))
        val settings = openSettings(R.id.layout_watch_sets)
        fun first() = settings.findViewById<RecyclerView>(R.id.rcvWatchSet)?.getChildAt(0)
        assertTrue("settings: ${AppHost.screen(settings)}", AppHost.runUntil { first() != null })
        first()!!.performClick()
        fun radius() = settings.findViewById<ViewGroup>(R.id.radiusSelectorCurrentLocation)
        assertTrue("settings: ${AppHost.screen(settings)}", AppHost.runUntil { radius()?.isShown == true })
        radius().getChildAt(2).performClick()
        settings.findViewById<View>(R.id.btnSave).performClick()
        assertTrue(AppHost.runUntil { synchronized(backend) { set.get("pickup_radius").asInt == 20 } })
    }
}
