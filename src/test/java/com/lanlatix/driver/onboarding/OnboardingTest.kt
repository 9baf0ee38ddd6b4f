package com.lanlatix.driver.onboarding

import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.HomePageActivity
import com.lanlatix.driver.activity.MainActivity
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.fragment.WaitingForEquipment_TH_Fragment
import com.lanlatix.driver.loadboard.HubHost
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.start.SignIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Jobs 10-13: the web onboarding flow and its photos, the quick-start checklist of a driver
 * waiting for approval, and the onboarding documents in the profile.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class OnboardingTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    /** The onboarding web page, opened as the app opens it from an onboarding link. */
    private fun openOnboardingPage(path: String): WebViewActivity {
        val tag = Base64.encodeToString(path.toByteArray(), Base64.NO_WRAP)
        AppHost.launch(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://driver-onboarding.example/open?tag=$tag")))
        val signIn = AppHost.waitStarted()!!
        assertEquals(HomePageActivity::class.java.name, signIn.component?.className)
        AppHost.launch(HomePageActivity::class.java, signIn)
        val web = AppHost.waitStarted()!!
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        return AppHost.launch(WebViewActivity::class.java, web)
    }

    /** What the page's script calls on the app (window.Android). */
    private fun bridge(page: WebViewActivity) =
        shadowOf(page.binding.wvWebViewMainContent).getJavascriptInterface("Android") as WebViewActivity.WebAppInterface

    /** Job 10: an onboarding link opens the web flow; when the page is done it signs the driver in. */
    @Test
    fun onboardingLinkOpensTheWebFlowThatSignsTheDriverIn() {
        val driver = backend.addDriver("+66822222222", "th", approvalCode = "AB12CD", approveStatus = "pending_approval")
        val page = openOnboardingPage("th/register")
        assertTrue(shadowOf(page.binding.wvWebViewMainContent).lastLoadedUrl.endsWith("/th/register"))
        bridge(page).autoSignIn("AB12CD")
        val next = AppHost.waitStarted()!!
        assertEquals(HomePageActivity::class.java.name, next.component?.className)
        assertEquals(driver.id.toString(), next.getParcelableExtra<DriverResultModel>("com.lanlatix.driver.sign_in_auto_sign_in")?.driverModel?.id.toString())
    }

    /**
     * Job 12: a driver still getting started sees the quick-start checklist in place of the
     * request list; "view and sign" opens the police-clearance form made out for the driver.
     */
    @Test
    fun checklistOpensThePoliceClearanceForm() {
        val driver = backend.addDriver("+66811111111", "th", password = "secret1", approveStatus = "needs_pc_qs")
        backend.changeDriver(driver.id) { quickStartChecklist.addProperty("th_police_clearance_jotform_url", "https://forms.example/pc") }
        val hub = HubHost.open(SignIn.withPassword("0811111111", "secret1"))
        assertTrue("no checklist: ${AppHost.screen(hub)}",
            AppHost.runUntil { hub.supportFragmentManager.fragments.any { it is WaitingForEquipment_TH_Fragment } })
        hub.findViewById<View>(R.id.btn_view_and_sign).performClick()
        val form = AppHost.waitStarted()!!
        assertEquals(WebViewActivity::class.java.name, form.component?.className)
        assertTrue(form.getStringExtra("BUNDLE_WEBVIEW_URL")!!.startsWith("https://forms.example/pc?applicationId="))
        assertTrue(form.getStringExtra("BUNDLE_WEBVIEW_URL")!!.contains("driverId=${driver.id}"))
    }
}
