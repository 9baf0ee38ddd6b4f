package com.lanlatix.driver.requests

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.NewChooseLocationActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.start.SignIn
import com.lanlatix.driver.watch_sets_v2.ui.new_request_settings.WatchSetV2Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 25: a location chosen by text search, from the go-home settings of the new-request settings
 * (the screen the hub's "new request settings" link starts), against the backend's places.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class PlaceSearchTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        AppHost.freshInstall()
        Requests.device()
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    /** Job 25: the go-home destination is found by typing part of its name and picked from the list. */
    @Test
    fun chooseTheGoHomeDestinationByTextSearch() {
        val driver = Requests.addDriver(backend)
        backend.addWatchSet(driver.id, mapOf("watch_set_type" to "home", "enable" to false, "destination" to ""))
        backend.addPlace("Siam Paragon", "991 Rama I Rd, Pathum Wan, Bangkok", 13.7462, 100.5347)
        assertNotNull(SignIn.withPassword(Requests.TYPED_PHONE, Requests.PASSWORD))
        val settings = AppHost.launch(WatchSetV2Activity::class.java)
        settings.findViewById<View>(R.id.layout_go_home).performClick()
        assertTrue(AppHost.runUntil { settings.findViewById<View>(R.id.ln_edit_address)?.isShown == true })
        settings.findViewById<View>(R.id.ln_edit_address).performClick()
        val pick = shadowOf(settings).nextStartedActivityForResult
        assertEquals(NewChooseLocationActivity::class.java.name, pick.intent.component?.className)

        val chooser = AppHost.launch(NewChooseLocationActivity::class.java, pick.intent)
        chooser.findViewById<EditText>(R.id.et_search).setText("Siam")
        assertTrue("chooser: ${AppHost.screen(chooser)}", AppHost.runUntil { AppHost.shows(chooser, "Rama I") })
        chooser.findViewById<RecyclerView>(R.id.list_search).getChildAt(0).performClick()
        assertTrue("chooser: ${AppHost.screen(chooser)}", AppHost.runUntil { chooser.isFinishing })

        // Back on the go-home settings with the place: the server has the new destination.
        shadowOf(settings).receiveResult(pick.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
        assertTrue(AppHost.runUntil { Requests.homeSet(backend, driver.id).get("destination")?.asString.orEmpty().contains("Rama I") })
        assertEquals(13.7462, Requests.homeSet(backend, driver.id).get("destination_latitude").asDouble, 0.001)
    }
}
