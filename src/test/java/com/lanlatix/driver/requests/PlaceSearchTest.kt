package com.lanlatix.driver.requests

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.NewChooseLocationActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.fragment.ChooseLocationViaMapFragment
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
import java.time.Duration

/**
 * A location chosen by text search or on the map, from the go-home settings of the new-request settings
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

    /**
     * Signs in and picks the go-home destination in the place chooser with [pick], from the go-home
     * settings; the place chosen goes back to the settings, which send it to the server.
     */
    private fun chooseGoHomePlace(pick: (NewChooseLocationActivity) -> Unit) {
        assertNotNull(SignIn.withPassword(Requests.TYPED_PHONE, Requests.PASSWORD))
        val settings = AppHost.launch(WatchSetV2Activity::class.java)
        settings.findViewById<View>(R.id.layout_go_home).performClick()
        // The address row takes taps once the driver's watch sets have come from the server: with
        // no go-home destination yet, the go-home switches hide.
        assertTrue("settings: ${AppHost.screen(settings)}", AppHost.runUntil {
            settings.findViewById<View>(R.id.ln_edit_address)?.isShown == true && settings.findViewById<View>(R.id.v_divider)?.isShown == false
        })
        settings.findViewById<View>(R.id.ln_edit_address).performClick()
        val request = shadowOf(settings).nextStartedActivityForResult
        assertEquals(NewChooseLocationActivity::class.java.name, request.intent.component?.className)

        val chooser = AppHost.launch(NewChooseLocationActivity::class.java, request.intent)
        pick(chooser)
        assertTrue("chooser: ${AppHost.screen(chooser)}", AppHost.runUntil { chooser.isFinishing })
        shadowOf(settings).receiveResult(request.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
    }

    /** The go-home destination is found by typing part of its name and picked from the list. */
    @Test
    fun chooseTheGoHomeDestinationByTextSearch() {
        val driver = Requests.addDriver(backend)
        backend.addWatchSet(driver.id, mapOf("watch_set_type" to "home", "enable" to false, "destination" to ""))
        backend.addPlace("Siam Paragon", "991 Rama I Rd, Pathum Wan, Bangkok", 13.7462, 100.5347)
        chooseGoHomePlace { chooser ->
            chooser.findViewById<EditText>(R.id.et_search).setText("Siam")
            assertTrue("chooser: ${AppHost.screen(chooser)}", AppHost.runUntil { AppHost.shows(chooser, "Rama I") })
            chooser.findViewById<RecyclerView>(R.id.list_search).getChildAt(0).performClick()
        }

        // Back on the go-home settings with the place: the server has the new destination.
        assertTrue(AppHost.runUntil { Requests.homeSet(backend, driver.id).get("destination")?.asString.orEmpty().contains("Rama I") })
        assertEquals(13.7462, Requests.homeSet(backend, driver.id).get("destination_latitude").asDouble, 0.001)
    }

    /** On the map the driver pans to one place, then to another, and sets the second. */
    @Test
    fun chooseTheGoHomeDestinationOnTheMapAfterAnotherPlace() {
        val driver = Requests.addDriver(backend)
        backend.addWatchSet(driver.id, mapOf("watch_set_type" to "home", "enable" to false, "destination" to ""))
        backend.addPlace("Siam Paragon", "991 Rama I Rd, Pathum Wan, Bangkok", 13.7462, 100.5347)
        backend.addPlace("Lumphini Park", "Rama IV Rd, Lumphini, Bangkok", 13.7314, 100.5414)
        chooseGoHomePlace { chooser ->
            chooser.findViewById<View>(R.id.imgbtnViewMap).performClick()
            panTo(chooser, LatLng(13.7462, 100.5347), "991 Rama I Rd")
            panTo(chooser, LatLng(13.7314, 100.5414), "Rama IV Rd")
            chooser.findViewById<View>(R.id.btn_set_location).performClick()
        }

        assertTrue(AppHost.runUntil { Requests.homeSet(backend, driver.id).get("destination")?.asString.orEmpty().contains("Rama IV Rd") })
    }

    /**
     * A spot on the map with no address: the spinner of the lookup goes once the lookup comes
     * back with nothing.
     */
    @Test
    fun mapSpotWithoutAnAddressEndsTheLookup() {
        val driver = Requests.addDriver(backend)
        backend.addWatchSet(driver.id, mapOf("watch_set_type" to "home", "enable" to false, "destination" to ""))
        chooseGoHomePlace { chooser ->
            chooser.findViewById<View>(R.id.imgbtnViewMap).performClick()
            drag(chooser, LatLng(13.7563, 100.5018))
            val spinner = chooser.findViewById<View>(R.id.choose_location_progress_bar)
            assertTrue(AppHost.runUntil { spinner.isShown })
            assertTrue("chooser: ${AppHost.screen(chooser)}", AppHost.runUntil { !spinner.isShown })
            chooser.finish()
        }
    }

    /**
     * The driver drags the map so that [place] comes under the pin in its middle; the chooser
     * then shows the address the map's geocoder gives for it.
     */
    private fun panTo(chooser: NewChooseLocationActivity, place: LatLng, address: String) {
        drag(chooser, place)
        assertTrue("chooser: ${AppHost.screen(chooser)}", AppHost.runUntil { AppHost.shows(chooser, address) })
    }

    /** The driver drags the map so that [place] comes under the pin in its middle. */
    private fun drag(chooser: NewChooseLocationActivity, place: LatLng) {
        val fragment = { chooser.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? ChooseLocationViaMapFragment }
        // The map first moves to the driver's position (a 400 ms camera move) and heeds drags once
        // that move has settled.
        assertTrue(AppHost.runUntil { fragment()?.map?.cameraPosition?.zoom == 15f })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val map = fragment()!!.map!!
        val surface = fragment()!!.childFragmentManager.findFragmentById(R.id.map)!!.requireView()
        val from = map.projection.toScreenLocation(place)
        val to = map.projection.toScreenLocation(map.cameraPosition.target)
        val t = SystemClock.uptimeMillis()
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x.toFloat(), from.y.toFloat(), 0))
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, to.x.toFloat(), to.y.toFloat(), 0))
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, to.x.toFloat(), to.y.toFloat(), 0))
    }
}
