package com.lanlatix.driver.bookings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.getOrNull
import androidx.core.content.FileProvider
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.data.booking.BookingRepository
import com.lanlatix.driver.model.BookingModel
import com.lanlatix.driver.start.AppHost
import java.io.File
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf

/**
 * The device's part in the booking tests: the gallery and the camera answering the app's
 * requests, as the apps a driver picks would, and taps on texts of a screen or dialog.
 */
object Device {
    private const val AUTHORITY = "com.transportify.driver.provider"

    /** The booking as the app reads it from the server (the app's own repository and parser). */
    fun model(bookingId: Int): BookingModel =
        KoinJavaComponent.get<BookingRepository>(BookingRepository::class.java).getBookingDetails(bookingId.toString()).blockingGet()

    /** A small JPEG photo in the app's files folder, shared as the gallery would share it. */
    fun photo(name: String): Uri {
        val dir = File(AppHost.app.filesDir, "gallery").apply { mkdirs() }
        val file = File(dir, name)
        file.outputStream().use { jpeg().compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return FileProvider.getUriForFile(AppHost.app, AUTHORITY, file)
    }

    private fun jpeg(): Bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(120, 160, 200)) }

    /** The picker [activity] opened answers with [uri]. */
    fun pick(activity: Activity, uri: Uri) {
        val request = shadowOf(activity).nextStartedActivityForResult ?: throw AssertionError("no picker opened")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** The camera [activity] opened writes a photo where it was asked to and answers OK. */
    fun takePhoto(activity: Activity) {
        val request = shadowOf(activity).nextStartedActivityForResult ?: throw AssertionError("no camera opened")
        @Suppress("DEPRECATION")
        val output = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT) ?: throw AssertionError("no output for the camera")
        AppHost.app.contentResolver.openOutputStream(output)!!.use { jpeg().compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
    }

    /** A camera app is installed, which the app checks before asking for a photo. */
    fun cameraApp() {
        val info = android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" }
        }
        shadowOf(AppHost.app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), info)
    }

    /** The recipient's finger across the signature pad. */
    fun sign(pad: View) {
        val t = SystemClock.uptimeMillis()
        val w = pad.width.coerceAtLeast(100).toFloat()
        val h = pad.height.coerceAtLeast(100).toFloat()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.2f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.5f, h * 0.7f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, w * 0.9f, h * 0.3f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, w * 0.9f, h * 0.3f, 0))
    }

    /** Taps what shows [text] under [root]: the text itself or the nearest parent that takes taps. */
    fun tapText(root: View, text: String) {
        val found = find(root) { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("nothing shows \"$text\"")
        var v: View? = found
        while (v != null && !v.hasOnClickListeners() && !v.isClickable) v = v.parent as? View
        (v ?: found).performClick()
    }

    fun find(root: View, match: (View) -> Boolean): View? {
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    /** The Compose nodes under [root] (a dialog's window, say) that take taps, in screen order. */
    fun tappable(root: View): List<androidx.compose.ui.semantics.SemanticsNode> {
        val out = mutableListOf<androidx.compose.ui.semantics.SemanticsNode>()
        fun collect(n: androidx.compose.ui.semantics.SemanticsNode) {
            if (n.config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.OnClick) != null) out += n
            n.children.forEach(::collect)
        }
        fun walk(v: View) {
            if (v is androidx.compose.ui.platform.ViewRootForTest) collect(v.semanticsOwner.rootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun nodeText(n: androidx.compose.ui.semantics.SemanticsNode): String =
        n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.joinToString(" ") { it.text }.orEmpty()

    /** Taps a Compose node, as a finger would. */
    fun tap(n: androidx.compose.ui.semantics.SemanticsNode) {
        n.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
    }

    /** Types into the first Compose text field under [root]. */
    fun typeCompose(root: View, text: String) {
        val fields = mutableListOf<androidx.compose.ui.semantics.SemanticsNode>()
        fun collect(n: androidx.compose.ui.semantics.SemanticsNode) {
            if (n.config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.SetText) != null) fields += n
            n.children.forEach(::collect)
        }
        fun walk(v: View) {
            if (v is androidx.compose.ui.platform.ViewRootForTest) collect(v.semanticsOwner.rootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        fields.first().config[androidx.compose.ui.semantics.SemanticsActions.SetText].action!!.invoke(androidx.compose.ui.text.AnnotatedString(text))
    }

    /** The root view of the dialog shown last. */
    fun dialogRoot(): View = AppHost.dialog()?.window?.decorView ?: throw AssertionError("no dialog")

    /** The open dialog that shows [text], whether or not another opened after it. */
    fun dialogShowing(text: String): View? = org.robolectric.shadows.ShadowDialog.getShownDialogs().filter { it.isShowing }
        .mapNotNull { it.window?.decorView }.lastOrNull { d -> find(d) { it is TextView && it.isShown && it.text.toString() == text } != null }

    /**
     * The device is online, so the system runs the app's background work of [workers] that waits
     * for the network, as WorkManager's scheduler would once the network constraint is met. Here
     * the scheduler never sees a network (Robolectric announces none to WorkManager's network
     * callback), so each such work still enqueued is started through WorkManager's own processor.
     */
    fun runWorkWaitingForNetwork(vararg workers: Class<out androidx.work.ListenableWorker>) {
        val manager = androidx.work.impl.WorkManagerImpl.getInstance(AppHost.app)
        val query = androidx.work.WorkQuery.Builder.fromTags(workers.map { it.name })
            .addStates(listOf(androidx.work.WorkInfo.State.ENQUEUED)).build()
        val waiting = manager.getWorkInfos(query).get()
            .filter { it.constraints.requiredNetworkType != androidx.work.NetworkType.NOT_REQUIRED }
        if (waiting.isEmpty()) return
        // The processor reads and writes WorkManager's database, which the main thread may not.
        val thread = Thread {
            waiting.forEach { info ->
                manager.processor.startWork(
                    androidx.work.impl.StartStopToken(androidx.work.impl.model.WorkGenerationalId(info.id.toString(), info.generation))
                )
            }
        }
        thread.start()
        thread.join()
    }

    /** The backend stand-in started for a test that stores stops and photos, on an empty database. */
    fun startOnFreshDatabase(): Backend {
        val backend = AppHost.startBackend()
        freshDatabase()
        return backend
    }

    /** What the test stored stays out of the next one's way: the database emptied, the backend stopped. */
    fun stopAndEmptyDatabase(backend: Backend) {
        freshDatabase()
        AppHost.stop(backend)
    }

    /** The app's Room database emptied (AppHost.emptyDatabase). */
    fun freshDatabase() = AppHost.emptyDatabase()
}
