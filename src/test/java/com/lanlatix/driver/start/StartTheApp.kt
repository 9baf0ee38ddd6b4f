package com.lanlatix.driver.start

import com.lanlatix.driver.activity.MainActivity
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start command (README): the program started as Android starts it, MainApplication and then
 * the launcher MainActivity, against the backend stand-in from stubs/backend; it prints what each
 * screen shows, following the screens the app opens until it stays on one. Runs only when asked:
 *   mvn -q test -Dtest=StartTheApp -Dstart=app
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class StartTheApp {

    @Test
    fun start() {
        assumeTrue(System.getProperty("start") != null)
        val backend = AppHost.startBackend()
        try {
            var activity: android.app.Activity = AppHost.launch(MainActivity::class.java)
            // The launcher's checks run, then it shows the splash.
            AppHost.runUntil(5_000) { (activity as MainActivity).supportFragmentManager.fragments.isNotEmpty() }
            print(activity)
            // Each screen may open the next one (the splash opens the sign-in screen or the hub).
            repeat(4) {
                var next: android.content.Intent? = null
                AppHost.runUntil(15_000) { AppHost.nextStarted()?.also { next = it } != null }
                val intent = next ?: return
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<android.app.Activity>
                activity = AppHost.launch(cls, intent)
                AppHost.runUntil(3_000) { false }
                print(activity)
            }
        } finally {
            AppHost.stop(backend)
        }
    }

    private fun print(activity: android.app.Activity) {
        println("== ${activity.javaClass.simpleName} ==")
        AppHost.screen(activity).forEach { println("  $it") }
    }
}
