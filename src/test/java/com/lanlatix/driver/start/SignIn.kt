package com.lanlatix.driver.start

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.HomePageActivity
import com.lanlatix.driver.activity.MainActivity
import com.lanlatix.driver.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The sign-in screen as a driver reaches and uses it: the app started from the launcher (the
 * splash stores the country from the server's settings and opens HomePageActivity), the phone
 * number typed after the country's dial code, Next, then the password and Log in.
 * The phone may be typed as a driver types it: "0811111111", "811111111" or "+66811111111".
 */
object SignIn {
    private val opened = mutableListOf<ActivityController<*>>()

    /** Starts the app from the launcher, signed out, and returns the sign-in screen it opens. */
    fun openSignInScreen(): HomePageActivity {
        opened.clear()
        opened += Robolectric.buildActivity(MainActivity::class.java).setup()
        AppHost.frame()
        val next = AppHost.waitStarted()
        assertEquals(HomePageActivity::class.java.name, next?.component?.className)
        return Robolectric.buildActivity(HomePageActivity::class.java, next).setup().also { opened += it; AppHost.frame() }.get()
    }

    /**
     * Closes the screens this helper opened that the app has finished ([all]: every one), as the
     * system does once the next screen shows; Robolectric leaves them running, and the sign-in
     * screen's progress spinner would keep drawing. Tests that stop on the sign-in screen call it
     * with all = true at the end.
     */
    fun close(all: Boolean = false) {
        opened.filter { all || it.get().isFinishing }.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        opened.removeAll { it.get().isDestroyed }
    }

    fun toPasswordStep(phone: String): HomePageActivity {
        val home = openSignInScreen()
        AppHost.type(home, phone)
        AppHost.tap(home, home.getString(R.string.sign_up_step_three_btn_next))
        assertTrue("no password step: ${AppHost.screen(home)}",
            AppHost.runUntil { AppHost.shows(home, home.getString(R.string.enter_phone_login)) })
        return home
    }

    /**
     * A driver without a password: the phone number and Next open the onboarding web page, whose
     * script signs in with [approvalCode] (window.Android.autoSignIn). Returns the sign-in screen
     * the app then opens with the signed-in driver.
     */
    fun withApprovalCode(phone: String, approvalCode: String): HomePageActivity {
        val home = openSignInScreen()
        AppHost.type(home, phone)
        AppHost.tap(home, home.getString(R.string.sign_up_step_three_btn_next))
        val web = AppHost.waitStarted()
        assertEquals(WebViewActivity::class.java.name, web?.component?.className)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, web).setup().also { opened += it; AppHost.frame() }.get()
        (shadowOf(page.binding.wvWebViewMainContent).getJavascriptInterface("Android") as WebViewActivity.WebAppInterface).autoSignIn(approvalCode)
        val next = AppHost.waitStarted()
        assertEquals(HomePageActivity::class.java.name, next?.component?.className)
        return Robolectric.buildActivity(HomePageActivity::class.java, next).setup().also { opened += it; AppHost.frame() }.get()
    }

    /** Types the password and taps Log in. */
    fun enterPassword(home: HomePageActivity, password: String) {
        AppHost.type(home, password, -1)
        AppHost.tap(home, home.getString(R.string.enter_phone_login))
    }

    /** The change-password dialog the app opens after a temporary password: new one twice, Done. */
    fun changePassword(home: HomePageActivity, newPassword: String) {
        val view = home.supportFragmentManager.findFragmentByTag("change_password")!!.requireView()
        view.findViewById<EditText>(R.id.change_password_lbl_new_password).setText(newPassword)
        view.findViewById<EditText>(R.id.change_password_lbl_confirm_new_password).setText(newPassword)
        view.findViewById<View>(R.id.change_password_btn_done).performClick()
    }

    /**
     * Signs in from the launcher with [phone] and [password] (a driver the backend stand-in knows,
     * SMS confirmed) and returns what the app opened next: the BookingActivity intent.
     */
    fun withPassword(phone: String, password: String): Intent? {
        val home = toPasswordStep(phone)
        enterPassword(home, password)
        return AppHost.waitStarted().also { close() }
    }
}
