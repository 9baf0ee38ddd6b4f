package com.lanlatix.driver.account

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.os.PowerManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.DriverRecord
import com.lanlatix.driver.constant.CommonKey
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.service.LocationUpdatesService
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.SignIn
import com.lanlatix.driver.util.DataStoreHelper
import androidx.datastore.preferences.core.edit
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the wallet, information and account tests share: a driver signed in through the sign-in
 * screen, the hub opened on a section as a mode extra or the drawer opens it, and what a section's
 * screens and dialogs show.
 */
object Account {
    const val PHONE = "+66811111111"
    const val PASSWORD = "secret1"

    /** A driver signed in on the sign-in screen, and the intent of the hub the app opened. */
    fun signIn(backend: Backend, balance: Double = 0.0, change: DriverRecord.() -> Unit = {}): Pair<DriverRecord, Intent> {
        AppHost.deviceHasGps()
        // The driver has exempted the app from battery optimisation, so the hub doesn't ask over the tests' dialogs.
        val power = AppHost.app.getSystemService(Context.POWER_SERVICE) as PowerManager
        shadowOf(power).setIgnoringBatteryOptimizations(AppHost.app.packageName, true)
        val driver = backend.addDriver(PHONE, "th", password = PASSWORD, name = "Somchai", balance = balance)
        backend.changeDriver(driver.id, change)
        val hub = SignIn.withPassword(PHONE, PASSWORD) ?: throw AssertionError("the sign-in opened nothing")
        return driver to hub
    }

    /** The hub opened with [mode] (booking_mode_key), as the app's own links open a section. */
    fun hub(signIn: Intent, mode: String): BookingActivity {
        AppHost.bindLocationService()
        return AppHost.launch(BookingActivity::class.java, Intent(signIn).putExtra(CommonKey.BOOKING_ACTIVITY_MODE_KEY, mode))
    }

    /** Waits until the hub has stored the server's settings, which the sections read. */
    fun settingsLoaded(check: (SettingsModel) -> Boolean = { true }): Boolean =
        AppHost.runUntil { DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS")?.let(check) == true }

    /** Taps the drawer item [id] of the hub, as the driver does with the drawer open. */
    fun drawer(hub: BookingActivity, id: Int) {
        val item = hub.findViewById<View>(id) ?: throw AssertionError("no drawer item ${AppHost.app.resources.getResourceEntryName(id)}")
        item.performClick()
        AppHost.runUntil(1_000) { false }
    }

    /** The next activity the app asked to start, whatever intent it used (a chooser, a share). */
    fun waitStartedAny(timeoutMs: Long = 10_000): Intent? {
        var next: Intent? = null
        AppHost.runUntil(timeoutMs) { shadowOf(AppHost.app).nextStartedActivity?.also { next = it } != null }
        return next
    }

    /** The shown view whose text is [text] (a row, a button), or null. */
    fun viewWithText(root: View, text: String): View? {
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps what shows [text] on [activity] or its open dialog: the view, or its nearest clickable parent. */
    fun tapText(activity: Activity, text: String) {
        val roots = listOfNotNull(AppHost.dialog()?.window?.decorView, activity.window.decorView)
        var view = roots.firstNotNullOfOrNull { viewWithText(it, text) }
            ?: throw AssertionError("nothing shows \"$text\": ${AppHost.screen(activity)}")
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
    }

    /** Every text a view tree shows, top to bottom. */
    fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of the Compose content under [root] (a dialog's window, say). */
    fun composeTexts(root: View): List<String> =
        AppHost.composeNodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() }

    /** Taps the Compose element under [root] that shows [label], as a finger would. */
    fun composeTap(root: View, label: String) {
        val node = AppHost.composeNodes(root).firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(label) } == true
        } ?: throw AssertionError("nothing to tap shows \"$label\": ${composeTexts(root)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The fragment under [tag] anywhere below [activity]'s fragment manager, or null. */
    fun fragment(activity: FragmentActivity, tag: String): Fragment? {
        fun find(fm: FragmentManager): Fragment? =
            fm.findFragmentByTag(tag) ?: fm.fragments.firstNotNullOfOrNull { runCatching { find(it.childFragmentManager) }.getOrNull() }
        return find(activity.supportFragmentManager)
    }

    /** What the dialog fragment under [tag] shows, or null while it isn't shown. */
    fun dialogTexts(activity: FragmentActivity, tag: String): List<String>? {
        val dialog = (fragment(activity, tag) as? DialogFragment)?.dialog?.takeIf { it.isShowing } ?: return null
        return dialog.window?.decorView?.let { texts(it) }
    }
}
