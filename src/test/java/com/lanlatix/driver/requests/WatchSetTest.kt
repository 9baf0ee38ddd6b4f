package com.lanlatix.driver.requests

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.lanlatix.driver.R
import com.lanlatix.driver.backend.Backend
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
import org.robolectric.annotation.Config

/**
 * Job 24: the new-request settings the hub opens (the go-home watch set), against the backend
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

    /** The hub's new-request settings, on the go-home screen. */
    private fun openGoHome(): WatchSetV2Activity {
        val hub = Requests.openHub()
        val link = hub.findViewById<View>(R.id.tvBookingsWatch)
        assertTrue("hub: ${AppHost.screen(hub)}", AppHost.runUntil { link.isShown })
        link.performClick()
        val settings = AppHost.launch(WatchSetV2Activity::class.java, AppHost.waitStarted())
        settings.findViewById<View>(R.id.layout_go_home).performClick()
        return settings
    }

    /** Job 24: the go-home destination is turned on from the new-request settings. */
    @Test
    fun turnOnGoHome() {
        val driver = Requests.addDriver(backend)
        backend.addWatchSet(driver.id, mapOf(
            "watch_set_type" to "home", "enable" to false, "destination" to "Siam Paragon",
            "destination_latitude" to 13.7462, "destination_longitude" to 100.5347
        ))
        val settings = openGoHome()
        assertTrue("settings: ${AppHost.screen(settings)}", AppHost.runUntil { AppHost.shows(settings, "Siam Paragon") })

        settings.findViewById<View>(R.id.go_home).findViewById<SwitchCompat>(R.id.smSwitch).performClick()
        assertTrue(AppHost.runUntil { Requests.homeSet(backend, driver.id).get("enable").asBoolean })
    }
}
