package com.lanlatix.driver.start

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.HomePageActivity
import com.lanlatix.driver.activity.MainActivity
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.data.setting.SettingRepository
import com.lanlatix.driver.fragment.SplashScreenFragment
import com.lanlatix.driver.hub.Hub
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.ui.base.BaseEventHandlerActivityViewModel
import com.freshchat.consumer.sdk.Freshchat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The process start, the launcher with its splash and where it goes signed out,
 * a FAQ link, the forced update, and the report-a-problem link the splash prepares for the
 * sign-in screen; and the error paths the start rests on (an expired token, a driver who is not approved).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class StartUpTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    /** MainApplication starts Koin with its modules and builds the Hilt component. */
    @Test
    fun applicationStartsKoinAndHilt() {
        assertTrue(AppHost.app is MainApplication)
        assertNotNull(KoinJavaComponent.get<SettingRepository>(SettingRepository::class.java))
        val home = AppHost.launch(HomePageActivity::class.java)
        // HomePageActivity is a BaseEventHandlerActivity, whose view model comes from Hilt.
        assertNotNull(ViewModelProvider(home)[BaseEventHandlerActivityViewModel::class.java])
    }

    /** The launcher shows the splash and, signed out, goes to the sign-in screen. */
    @Test
    fun launcherShowsSplashThenSignIn() {
        val main = AppHost.launch(MainActivity::class.java)
        assertTrue(AppHost.runUntil(5_000) { main.supportFragmentManager.fragments.any { it is SplashScreenFragment } })
        assertEquals(HomePageActivity::class.java.name, AppHost.waitStarted()?.component?.className)
    }

    /** A FAQ link opens the FAQ articles of its tag, on the sign-in screen or, signed in, in the hub. */
    @Test
    fun faqLinkOpensTheArticlesOfItsTag() {
        Hub.device()
        val faq = Freshchat.getInstance(AppHost.app)
        AppHost.launch(HomePageActivity::class.java, faqLink("wallet_faqs", HomePageActivity::class.java))
        assertEquals(listOf("wallet_faqs"), faq.faqOptionsShown?.tags)

        backend.addDriver("+66811111111", "th", password = "secret1")
        SignIn.withPassword("0811111111", "secret1")
        Hub.open(faqLink("pod_faqs", BookingActivity::class.java))
        assertEquals(listOf("pod_faqs"), faq.faqOptionsShown?.tags)
        assertEquals("", (AppHost.app as MainApplication).freshChatFlag)
    }

    /**
     * Signed out, an approval-code link of the driver screens (tag ndo) opens the onboarding page
     * from the sign-in screen, with the link's bypass.
     */
    @Test
    fun approvalCodeLinkOpensTheOnboardingPage() {
        AppHost.launch(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://driver-screens.example/open?tag=ndo&bypass=b42")))
        val signIn = AppHost.waitStarted()!!
        assertEquals(HomePageActivity::class.java.name, signIn.component?.className)
        AppHost.launch(HomePageActivity::class.java, signIn)
        val web = AppHost.waitStarted()
        assertEquals(WebViewActivity::class.java.name, web?.component?.className)
        assertTrue(web!!.getStringExtra("BUNDLE_WEBVIEW_URL")!!.contains("bypass=b42"))
    }

    /** A minimum version above the installed one shows the forced update and goes nowhere. */
    @Test
    fun forcedUpdateStopsAtTheSplash() {
        backend.putSettings(mapOf("minimum_android_version" to "999.0", "android_force_update" to true))
        val main = AppHost.launch(MainActivity::class.java)
        assertTrue(AppHost.runUntil { AppHost.shows(main, main.getString(R.string.my_lanlatix_msg_force_update)) })
        assertNull(AppHost.waitStarted(4_000))
    }

    /** The report-a-problem link opens the address the splash got from the server. */
    @Test
    fun reportProblemOpensTheForm() {
        backend.setReportIssueUrl("https://report.example/driver")
        AppHost.launch(MainActivity::class.java)
        val signIn = AppHost.waitStarted()!!
        val home = AppHost.launch(HomePageActivity::class.java, signIn)
        // The link shows once the home has read the stored address.
        assertTrue(AppHost.runUntil { AppHost.shows(home, home.getString(R.string.enter_phone_report_problem_v2)) })
        AppHost.tap(home, home.getString(R.string.enter_phone_report_problem_v2))
        val form = AppHost.waitStarted()
        assertEquals(Intent.ACTION_VIEW, form?.action)
        assertEquals("https://report.example/driver", form?.dataString)
    }

    /** Signed in, the start goes to the hub; once the token has expired, the splash signs out to sign-in. */
    @Test
    fun expiredTokenClearsTheSession() {
        val driver = backend.addDriver("+66811111111", "th", password = "secret1")
        SignIn.withPassword("0811111111", "secret1")
        assertEquals(BookingActivity::class.java.name, startFromLauncher())
        backend.expireSessions(driver.id)
        assertEquals(HomePageActivity::class.java.name, startFromLauncher())
        assertFalse(DriverUserManager.isLoggedIn(AppHost.app))
    }

    /** A signed-in driver whose account is no longer approved is sent to the sign-in screen. */
    @Test
    fun unapprovedDriverGoesToSignIn() {
        val driver = backend.addDriver("+66811111111", "th", password = "secret1")
        SignIn.withPassword("0811111111", "secret1")
        backend.changeDriver(driver.id) { approveStatus = "inactive" }
        assertEquals(HomePageActivity::class.java.name, startFromLauncher())
    }

    /** Opens the FAQ link of [tag] from outside the app; returns the screen the splash opens, [cls]. */
    private fun faqLink(tag: String, cls: Class<*>): Intent {
        AppHost.launch(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://driver-faq/?tag=$tag")))
        return AppHost.waitStarted()!!.also { assertEquals(cls.name, it.component?.className) }
    }

    private fun startFromLauncher(): String? {
        AppHost.launch(MainActivity::class.java)
        return AppHost.waitStarted()?.component?.className
    }
}
