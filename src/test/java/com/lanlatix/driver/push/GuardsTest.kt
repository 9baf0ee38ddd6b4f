package com.lanlatix.driver.push

import android.Manifest
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import android.app.AlertDialog
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.HomePageActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.ui.notification_center.NotificationCenterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * What guards the driver's work on the app's BaseEventHandlerActivity screens (the
 * sign-in screen, the notification centre): permissions, GPS and network warnings, developer
 * mode, sound.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class GuardsTest {
    @get:Rule
    val host = PushHost()
    private val backend get() = host.backend
    private val app get() = AppHost.app

    /** The device announces its network state, as Android does on every change. */
    private fun network(connected: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        val detailed = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state))
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppHost.runUntil(300) { false }
    }

    /**
     * Without a country from the server the app needs the location; the location dialog
     * sends the driver to the app's settings and closes once access is granted there.
     */
    @Test
    fun locationAccessIsAskedForThenGranted() {
        backend.putSettings(mapOf("current_country_code" to "zz"))
        val screen = Robolectric.buildActivity(HomePageActivity::class.java).setup()
        val home = screen.get()
        network(true)
        val header = home.getString(R.string.txt_location_access)
        assertTrue(AppHost.screen(home).toString(), AppHost.runUntil(10_000) { AppHost.shows(home, header) })

        dialogButton(home.getString(R.string.txt_go_to_settings)).performClick()
        // The app's own settings page, or the list of apps where no such page resolves.
        val opened = shadowOf(app).nextStartedActivity?.action
        assertTrue("$opened", opened == Settings.ACTION_APPLICATION_DETAILS_SETTINGS || opened == Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
        // The driver allows the location in the settings and comes back.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        screen.pause().resume()
        assertTrue(AppHost.runUntil(3_000) { !AppHost.shows(home, header) })
    }

    /** Losing the network shows its warning; back online with GPS off, the GPS warning. */
    @Test
    fun networkLostThenGpsOffAreWarnedOf() {
        // The driver has allowed the location; only the warnings show.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val home = AppHost.launch(HomePageActivity::class.java)
        network(false)
        val lost = home.getString(R.string.lost_internet_connection_message)
        assertTrue(AppHost.screen(home).toString(), AppHost.runUntil(3_000) { dialogShows(home, "network_dialog", lost) })

        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        network(true)
        val gpsOff = home.getString(R.string.upcoming_message_gps_not_enabled)
        assertTrue(AppHost.screen(home).toString(), AppHost.runUntil(3_000) {
            dialogShows(home, "gps_dialog", gpsOff) && home.supportFragmentManager.findFragmentByTag("network_dialog") == null
        })
    }

    /**
     * With developer options on, a signed-in driver's screen is blocked until the
     * passcode from Remote Config is typed in the dialog the message's long press opens.
     */
    @Test
    fun developerModeIsBlockedUntilThePasscode() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 1)
        Device.signIn(backend)
        // The driver opens the notification centre from the hub's menu.
        val screen = Robolectric.buildActivity(NotificationCenterActivity::class.java).setup()
        val blocked = app.getString(R.string.upcoming_message_denied_dev_mode)
        assertTrue(AppHost.runUntil(3_000) { Device.dialogShowing(blocked) != null })

        val block = Device.dialogShowing(blocked)!!
        block.findViewById<View>(R.id.dialog_lanlatix_lbl_message)!!.performLongClick()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        prompt.findViewById<EditText>(R.id.dlg_dev_chooselocalhost)!!.setText("developer-mode-passcode")
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHost.runUntil(500) { false }
        assertFalse(block.isShowing)
        assertEquals("developer-mode-passcode", LanlatixGlobal.getDeveloperModePassCode(app))
        // The next time a screen opens it is not blocked.
        screen.pause().resume()
        assertTrue(Device.dialogShowing(blocked) == null)
    }

    /** When the server requires sound and the phone goes silent, the sound dialog blocks the screen. */
    @Test
    fun silentPhoneShowsTheSoundDialog() {
        backend.putSettings(mapOf("driver_app_turn_on_sound_to_access" to true))
        Device.signIn(backend)
        val screen = Robolectric.buildActivity(NotificationCenterActivity::class.java).setup()
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0)
        audio.ringerMode = AudioManager.RINGER_MODE_SILENT
        app.sendBroadcast(Intent(AudioManager.RINGER_MODE_CHANGED_ACTION))
        val soundOff = app.getString(R.string.txt_sound_notification_off)
        assertTrue(AppHost.screen(screen.get()).toString(), AppHost.runUntil(3_000) { Device.dialogShowing(soundOff) != null })
    }

    /** Whether the dialog fragment [tag] of [activity] is showing [text]. */
    private fun dialogShows(activity: HomePageActivity, tag: String, text: String): Boolean {
        val fragment = activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment ?: return false
        val root = fragment.dialog?.takeIf { it.isShowing }?.window?.decorView ?: return false
        fun walk(v: View): Boolean = (v is TextView && v.text.toString() == text) ||
            (v is android.view.ViewGroup && (0 until v.childCount).any { walk(v.getChildAt(it)) })
        return walk(root)
    }

    private fun dialogButton(label: String): Button {
        val root = AppHost.dialog()?.window?.decorView ?: throw AssertionError("no dialog")
        fun find(v: View): Button? = when {
            v is Button && v.text.toString() == label -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(root) ?: throw AssertionError("no \"$label\" in the dialog")
    }
}
