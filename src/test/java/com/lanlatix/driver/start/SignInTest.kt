package com.lanlatix.driver.start

import android.view.View
import androidx.fragment.app.DialogFragment
import com.lanlatix.driver.R
import com.lanlatix.driver.account.Account
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.data.service_areas.AreaService
import com.lanlatix.driver.data.service_areas.ServiceAreasRemoteDataSource
import com.lanlatix.driver.storage.DriverUserManager
import io.reactivex.Single
import java.lang.reflect.Proxy
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Signing in on HomePageActivity, reached from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class SignInTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() {
        SignIn.close(all = true)
        AppHost.stop(backend)
    }

    /** The phone number as a Thai driver types it, the password, then the hub on its requests tab. */
    @Test
    fun phoneAndPasswordOpenTheHub() {
        backend.addDriver("+66811111111", "th", password = "secret1")
        val next = SignIn.withPassword("0811111111", "secret1")
        assertEquals(BookingActivity::class.java.name, next?.component?.className)
        assertEquals("com.lanlatix.driver.booking_request", next?.getStringExtra("com.lanlatix.driver.booking_mode_key"))
        assertTrue(DriverUserManager.isLoggedIn(AppHost.app))
    }

    /** A wrong password shows the server's message and keeps the driver signed out. */
    @Test
    fun wrongPasswordShowsTheError() {
        backend.addDriver("+66811111111", "th", password = "secret1")
        val home = SignIn.toPasswordStep("0811111111")
        SignIn.enterPassword(home, "wrong12")
        assertTrue(AppHost.runUntil { AppHost.shows(home, "Invalid phone number or password.") })
        assertFalse(DriverUserManager.isLoggedIn(AppHost.app))
    }

    /** A driver whose phone is not confirmed types the SMS code; a wrong one is refused, a new one can be sent. */
    @Test
    fun smsCodeWrongCodeAndResend() {
        backend.addDriver("+66811111111", "th", password = "secret1", smsConfirmed = false)
        val home = SignIn.toPasswordStep("0811111111")
        SignIn.enterPassword(home, "secret1")
        val resend = home.getString(R.string.passcode_verification_lbl_resent_sms)
        assertTrue(AppHost.runUntil { AppHost.shows(home, resend) })
        AppHost.type(home, "0000")
        assertTrue(AppHost.runUntil { AppHost.shows(home, "The code is not correct.") })
        AppHost.tap(home, resend)
        assertTrue(AppHost.runUntil { backend.smsTo("+66811111111").size == 2 })
        AppHost.type(home, backend.smsTo("+66811111111").last().text.takeLast(4))
        assertEquals(BookingActivity::class.java.name, AppHost.waitStarted()?.component?.className)
    }

    /** Forgot password sends a temporary one by SMS; signing in with it asks for a new one. */
    @Test
    fun forgotPasswordThenChangeIt() {
        val driver = backend.addDriver("+66811111111", "th", password = "secret1")
        val home = SignIn.toPasswordStep("0811111111")
        AppHost.tap(home, home.getString(R.string.sign_in_lbl_forgot_password))
        assertTrue(AppHost.runUntil { backend.smsTo("+66811111111").isNotEmpty() })
        SignIn.enterPassword(home, backend.smsTo("+66811111111").last().text.substringAfterLast(' '))
        assertTrue(AppHost.runUntil { home.supportFragmentManager.findFragmentByTag("change_password") != null })
        SignIn.changePassword(home, "newpass1")
        assertTrue(AppHost.runUntil { AppHost.shows(home, home.getString(R.string.change_password_message_password_success)) })
        AppHost.dialog()!!.findViewById<View>(R.id.dialog_lanlatix_btn_positive).performClick()
        assertEquals(BookingActivity::class.java.name, AppHost.waitStarted()?.component?.className)
        assertEquals("newpass1", backend.driver(driver.id).password)
    }

    /**
     * A driver still in the quick-start section signs in with the approval code; the
     * confirm screen, with its Sign in button and password hint, sets the password, then the hub opens.
     */
    @Test
    fun approvalCodeSignInSetsThePassword() {
        val driver = backend.addDriver("+66811111111", "th", approvalCode = "AB12CD")
        backend.changeDriver(driver.id) { inQsSection = true }
        val home = SignIn.withApprovalCode("0811111111", "AB12CD")
        val signIn = home.getString(R.string.sign_in_btn_sign_in)
        val confirm = { (home.supportFragmentManager.findFragmentByTag("confirm_password") as? DialogFragment)?.dialog?.window?.decorView }
        assertTrue("confirm screen: ${confirm()?.let { Account.composeTexts(it) } ?: AppHost.screen(home)}", AppHost.runUntil {
            confirm()?.let { Account.composeTexts(it).containsAll(listOf(signIn, home.getString(R.string.sign_in_txt_password_hint))) } == true
        })
        AppHost.type(home, "newpass1", root = confirm()!!)
        Account.composeTap(confirm()!!, signIn)
        assertEquals(BookingActivity::class.java.name, AppHost.waitStarted()?.component?.className)
        assertEquals("newpass1", backend.driver(driver.id).password)
    }

    /** A country listed with no service area has no onboarding, as one not listed at all. */
    @Test
    fun countryWithNoServiceAreaHasNoOnboarding() {
        val server = Proxy.newProxyInstance(AreaService::class.java.classLoader, arrayOf(AreaService::class.java)) { _, _, _ ->
            Single.just("""{"TH": []}""".toResponseBody())
        } as AreaService
        ServiceAreasRemoteDataSource(server).getServiceAreaEnableOnboarding("th").test()
            .assertNoErrors().assertNoValues().assertComplete()
    }

    /** The confirm screen stays when the phone is turned while it shows. */
    @Test
    fun confirmScreenStaysWhenThePhoneIsTurned() {
        val driver = backend.addDriver("+66811111111", "th", approvalCode = "AB12CD")
        backend.changeDriver(driver.id) { inQsSection = true }
        var home = SignIn.withApprovalCode("0811111111", "AB12CD")
        val signIn = home.getString(R.string.sign_in_btn_sign_in)
        val confirm = { (home.supportFragmentManager.findFragmentByTag("confirm_password") as? DialogFragment)?.dialog?.window?.decorView }
        assertTrue(AppHost.runUntil { confirm()?.let { Account.composeTexts(it).contains(signIn) } == true })
        val again = AppHost.turned(home)
        home = again.get()
        assertTrue("after turning: ${AppHost.screen(home)}", AppHost.runUntil { confirm()?.let { Account.composeTexts(it).contains(signIn) } == true })
        again.pause().stop().destroy()
    }
}
