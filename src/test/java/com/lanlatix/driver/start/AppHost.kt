package com.lanlatix.driver.start

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.content.FileProvider
import androidx.datastore.preferences.core.edit
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.app.Foreground
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.service.LocationUpdatesService
import com.lanlatix.driver.storage.LanlatixDatabase
import com.lanlatix.driver.util.DataStoreHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.database.FirebaseDatabase
import com.squareup.picasso.PicassoProvider
import io.sentry.Sentry
import io.sentry.android.core.EnvelopeFileObserverIntegration
import kotlinx.coroutines.runBlocking
import java.nio.file.WatchService
import java.time.Duration
import java.util.concurrent.Executors
import kotlin.coroutines.ContinuationInterceptor
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowFileObserver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle

/**
 * What the tests and the start command do around the app, as the device and the servers would:
 * the backend stand-in started and its address saved where the app's local build path reads it
 * (LanlatixGlobal.saveLocalHostUrl), WorkManager set up as its startup provider does on a device,
 * the main looper run while the app works, and what a screen shows read back.
 */
object AppHost {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * The backend stand-in, started, with one vehicle type and the settings every country shares,
     * for an app as freshly installed as its test's own @Before leaves it, whatever ran before.
     */
    fun startBackend(): Backend {
        freshInstall()
        freshProcess()
        // The merged manifest's startup provider initialises WorkManager on a device; Robolectric
        // starts no content providers. WorkManager is one per process here: the one of the test
        // before holds that test's application (its files and preferences, where its workers look
        // for the signed-in driver), so each test's application gets its own, as a new process would.
        if (!WorkManager.isInitialized() || WorkManagerImpl.getInstance(app).applicationContext !== app) {
            listOf("sDelegatedInstance", "sDefaultInstance").forEach {
                WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
            }
            WorkManager.initialize(app, Configuration.Builder().build())
        }
        // A device has an ANDROID_ID, and its user has allowed the app's notifications.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b8c1d9e3a4b67")
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // FirebaseInitProvider sets up the default FirebaseApp on a device (sign-in reads it).
        if (FirebaseApp.getApps(app).none { it.name == FirebaseApp.DEFAULT_APP_NAME }) FirebaseApp.initializeApp(app)
        // Frames come at the device's pace as the clock runs: Robolectric otherwise draws the next
        // frame at once, and a screen that animates for good would never let the main looper go idle.
        ShadowChoreographer.setPaused(true)
        resumeCompose()
        // The Realtime Database stand-in is one per process here: this test's backend starts it as
        // a new server would, connected and empty (each backend counts driver and booking ids from
        // the same start, so the test before's nodes, such as a driver's proof-of-delivery ids,
        // would be this test's driver's).
        databases().forEach { db ->
            forgetListeners(db)
            db.goOnline()
            db.reference.removeValue()
        }
        val backend = Backend().start()
        backend.addVehicleType(7, "Van", "th")
        backend.putSettings(mapOf("current_country_code" to "th", "minimum_android_version" to "0.1"))
        LanlatixGlobal.saveLocalHostUrl(app, backend.url)
        return backend
    }

    private fun databases(): List<FirebaseDatabase> =
        (FirebaseDatabase::class.java.getDeclaredField("instances").apply { isAccessible = true }.get(null) as HashMap<*, *>)
            .values.filterIsInstance<FirebaseDatabase>()

    /** The app of the test that ends listens to [db] no more, and its onDisconnect writes go with it. */
    private fun forgetListeners(db: FirebaseDatabase) {
        val repo = FirebaseDatabase::class.java.getDeclaredField("repo").apply { isAccessible = true }.get(db)
        fun field(name: String) = repo.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(repo)
        synchronized(field("lock")) {
            val registrations = field("registrations") as MutableList<*>
            // A change already on its way to the main looper is dropped too.
            registrations.forEach { r -> r!!.javaClass.getDeclaredField("active").apply { isAccessible = true }.setBoolean(r, false) }
            registrations.clear()
            (field("onDisconnectWrites") as MutableList<*>).clear()
        }
    }

    /**
     * Compose's UI dispatcher is one per process here: a frame or a turn of the main looper it had
     * asked for when the test before ended went with that test's Choreographer and looper, and it
     * would wait for it for good, so it is asked for again.
     */
    private fun resumeCompose() {
        val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.get(ui)
        val dispatch = field("dispatchCallback")
        if (field("scheduledFrameDispatch") == true) ui.choreographer.postFrameCallback(dispatch as Choreographer.FrameCallback)
        if (field("scheduledTrampolineDispatch") == true) Handler(Looper.getMainLooper()).post(dispatch as Runnable)
    }

    /**
     * What Android does when a screen binds the app's location service: it creates the service and
     * hands over the binder the service's onBind returns (Robolectric creates none).
     */
    fun bindLocationService(): LocationUpdatesService {
        val intent = Intent(app, LocationUpdatesService::class.java)
        val service = Robolectric.buildService(LocationUpdatesService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, LocationUpdatesService::class.java), service.onBind(intent)
        )
        return service
    }

    /**
     * A fresh install's state, as a new process has it: the app's preferences store is one object
     * per process here and keeps the test before's values, so it is emptied; Picasso's content
     * provider, which the merged manifest starts on a device, gets its context; FileProvider's static
     * cache of each authority's folders (those of the test before's application) is dropped.
     */
    fun freshInstall() {
        runBlocking { DataStoreHelper.dataStore.edit { it.clear() } }
        emptyDatabase()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val folders = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>
        synchronized(folders) { folders.clear() }
    }

    /**
     * The app's Room database is one per process (LanlatixDatabase keeps it), so a test would find
     * the stops, photos and reimbursements the test before stored; a fresh install has it empty.
     */
    fun emptyDatabase() {
        val db = LanlatixDatabase.getDatabase(app)
        Executors.newSingleThreadExecutor().let { it.submit { db.clearAllTables() }.get(); it.shutdown() }
    }

    /**
     * Foreground is the app's static tracker of visible activities; each test has its own
     * application, as if the process had started again.
     */
    fun freshProcess() {
        Foreground::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        Foreground.init(app)
    }

    /** The device's GPS is on and the app may use it, as on a driver's phone. */
    fun deviceHasGps() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION
        )
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    fun stop(backend: Backend) {
        // The requests still under way get their answers, and hand them to the main looper, while
        // the backend and the test's application are there (the clock stands, so nothing new is
        // due): a request that failed on a stopped backend showed its error in the next test's
        // set-up, before it had an application. A call is under way on whichever thread runs it:
        // OkHttp's own for a queued call, the RxJava scheduler's for the Retrofit calls RxJava runs.
        val end = System.currentTimeMillis() + 5_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            val busy = Thread.getAllStackTraces().values.any { stack -> stack.any { it.className.startsWith("okhttp3.internal.connection.RealCall") } }
            if (busy) Thread.sleep(20)
        } while (busy && System.currentTimeMillis() < end)
        // The screens the test opened are destroyed, as the process ends: a screen that tracks the
        // location asks for the device's permissions a second (of real time) after each resume,
        // until destroyed, and that prompt came up in the next test's set-up, before it had an
        // application.
        launched.filter { it.get().application === app && !it.get().isDestroyed }.forEach { screen ->
            val state = (screen.get() as? LifecycleOwner)?.lifecycle?.currentState ?: Lifecycle.State.RESUMED
            if (state.isAtLeast(Lifecycle.State.RESUMED)) screen.pause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) screen.stop()
            screen.destroy()
        }
        launched.clear()
        shadowOf(Looper.getMainLooper()).idle()
        backend.stop()
        // MainApplication.onCreate starts Koin and the named FirebaseApp once per process; each
        // test gets a new application in the same process, as if the process had restarted.
        stopKoin()
        FirebaseApp.getApps(app).forEach { it.delete() }
        // The Realtime Database stand-in outlives the test: a change its listeners heard after the
        // test would run the app's code on the next test's main looper, before it has an application.
        databases().forEach(::forgetListeners)
        // Sentry watches its outbox folder with a FileObserver. Robolectric's gives each one a watch
        // service that nothing closes, and a Linux user has few of those (128): it goes with the test.
        Sentry.getCurrentHub().options.integrations.filterIsInstance<EnvelopeFileObserverIntegration>().forEach { integration ->
            val observer = EnvelopeFileObserverIntegration::class.java.getDeclaredField("observer").apply { isAccessible = true }.get(integration)
            if (observer != null) {
                val shadow = Shadow.extract<ShadowFileObserver>(observer)
                (ShadowFileObserver::class.java.getDeclaredField("watchService").apply { isAccessible = true }.get(shadow) as WatchService).close()
            }
        }
    }

    /** Runs the main looper, letting background work finish, until [done] or [timeoutMs]. */
    fun runUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Draws the frame that is due, as the display would next. */
    fun frame() = shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())

    /**
     * [screen] made again from the state it saved, as Android makes it after the phone is turned
     * (the screen's own Robolectric controller saves and ends it); the test ends the new one.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> turned(screen: T): ActivityController<T> {
        val state = Bundle()
        (ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }.get(shadowOf(screen)) as ActivityController<T>)
            .saveInstanceState(state).pause().stop().destroy()
        return Robolectric.buildActivity(screen.javaClass, screen.intent).setup(state).also { frame() }
    }

    /** The next screen of the app it started (and forgets it), or null. */
    fun nextStarted(): Intent? {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return null
            if (intent.component != null || intent.action == Intent.ACTION_VIEW) return intent
        }
    }

    /** Starts the activity the app asked for with [intent], as the system would. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).also { launched += it }.setup().get().also { frame() }

    /** The screens [launch] started, which [stop] destroys. */
    private val launched = mutableListOf<ActivityController<*>>()

    /** What [activity] shows: texts, images and controls, top to bottom, and an open dialog. */
    fun screen(activity: Activity): List<String> {
        val out = mutableListOf<String>()
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.filter { it.isVisible }
                .forEach { out += "fragment ${it.javaClass.simpleName}" }
        }
        views(activity.window.decorView, out)
        dialog()?.let { d -> out += "dialog:"; d.window?.decorView?.let { views(it, out) } }
        return out
    }

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun shows(activity: Activity, text: String): Boolean = screen(activity).any { it.contains(text) }

    /** Waits for the app to start an activity and returns its intent. */
    fun waitStarted(timeoutMs: Long = 20_000): Intent? {
        var next: Intent? = null
        runUntil(timeoutMs) { nextStarted()?.also { next = it } != null }
        return next
    }

    /** Taps the Compose element that shows [label], as a finger would. */
    fun tap(activity: Activity, label: String) {
        val node = composeNodes(activity).firstOrNull { n ->
            n.config.getOrNull(SemanticsActions.OnClick) != null &&
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.contains(label) } == true
        } ?: throw AssertionError("nothing to tap shows \"$label\": ${screen(activity)}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Types [text] into the [index]th text field of the Compose screen (-1: the last one; [root]: a dialog's window instead). */
    fun type(activity: Activity, text: String, index: Int = 0, root: View = activity.window.decorView) {
        val fields = composeNodes(root).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        val field = if (index < 0) fields[fields.size + index] else fields[index]
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        // The screen shows the new text once it has recomposed.
        runUntil(2_000) { shows(activity, text) }
    }

    private fun composeNodes(activity: Activity): List<SemanticsNode> = composeNodes(activity.window.decorView)

    /** Every Compose semantics node under [root], depth first. */
    fun composeNodes(root: View): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun collect(n: SemanticsNode) {
            out += n
            n.children.forEach(::collect)
        }
        fun find(v: View) {
            if (v is ViewRootForTest) collect(v.semanticsOwner.rootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(root)
        return out
    }

    private fun views(v: View, out: MutableList<String>) {
        if (v.visibility != View.VISIBLE) return
        when {
            v is ViewRootForTest -> semantics(v.semanticsOwner.unmergedRootSemanticsNode, out)
            v is TextView && v.text.isNotBlank() -> out += (if (v.isClickable) "[${v.text}]" else v.text.toString())
            v is ImageView && v.drawable != null -> out += "image ${name(shadowOf(v.drawable).createdFromResId)}"
            v is ProgressBar -> out += "progress"
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i), out)
    }

    private fun semantics(node: SemanticsNode, out: MutableList<String>) {
        val c = node.config
        val text = c.getOrNull(SemanticsProperties.EditableText)?.text?.let { "field \"$it\"" }
            ?: c.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "image $it" }
        if (!text.isNullOrBlank()) out += text
        node.children.forEach { semantics(it, out) }
    }

    private fun name(resId: Int): String =
        if (resId == 0) "" else runCatching { app.resources.getResourceEntryName(resId) }.getOrDefault("")
}
