package com.lanlatix.driver.account

import android.content.Intent
import android.util.Base64
import android.view.View
import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import com.freshchat.consumer.sdk.Freshchat
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.HotLineSelectionActivity
import com.lanlatix.driver.activity.LiveChatActivity
import com.lanlatix.driver.app.LanlatixGlobal
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.constant.CommonKey
import com.lanlatix.driver.mission_cards.MissionCategoryFragment
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.ui.notification_center.NotificationCenterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Missions, the notification centre, news, the terms pages, help (FAQ,
 * chat with CS, the live-help widget), the referral code and badge accreditation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class InfoTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        AppHost.freshInstall()
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    /** The missions tab fragment of [category] ("Available", "Active", "Completed"). */
    private fun missionTab(hub: androidx.fragment.app.FragmentActivity, category: String): MissionCategoryFragment? =
        hub.supportFragmentManager.fragments.flatMap { f -> runCatching { f.childFragmentManager.fragments }.getOrDefault(emptyList()) }
            .filterIsInstance<MissionCategoryFragment>()
            .firstOrNull { it.arguments?.getString("category_name") == category }

    /** The missions list the available ones; accepting one moves it to the active tab. */
    @Test
    fun acceptAMission() {
        val mission = backend.addMission("Weekend rush", "December drive", targetBookings = 3, rewardAmount = 150, body = "Finish 3 bookings by Sunday")
        val (driver, signIn) = Account.signIn(backend)
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        Account.drawer(hub, R.id.nav_drawer_btn_mission)
        assertTrue(AppHost.runUntil { missionTab(hub, "Available")?.view?.let { Account.texts(it) }?.contains("Weekend rush") == true })
        val available = missionTab(hub, "Available")!!.requireView()
        assertTrue(Account.texts(available).contains("Finish 3 bookings by Sunday"))
        Account.viewWithText(available, "Accept")!!.performClick()

        assertTrue(AppHost.runUntil { backend.requests.contains("POST /v1/mission-ctrl/missions/${mission.id}/accept") })
        assertTrue(AppHost.runUntil { !Account.texts(available).contains("Weekend rush") })
        hub.findViewById<ViewPager>(R.id.mission_tab_pager)?.currentItem = 1
        assertTrue(AppHost.runUntil { missionTab(hub, "Active")?.view?.let { Account.texts(it) }?.any { it.contains("Complete 3 bookings") } == true })
        assertNull(Account.viewWithText(missionTab(hub, "Active")!!.requireView(), "Accept"))
        assertEquals(1, backend.requests.count { it.endsWith("/accept") })
        assertNotNull(driver)
    }

    /** The notification centre shows the driver's messages by category and marks them read. */
    @Test
    fun notificationCentreShowsAndReadsMessages() {
        backend.addNotificationCategory("all", "All")
        backend.addNotificationCategory("promotion", "Promotions")
        val (driver, signIn) = Account.signIn(backend)
        val message = backend.addNotification(driver.id, "promotion", "Double earnings this weekend", "Earn twice the fare on Saturday")
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(AppHost.runUntil { backend.requests.contains("GET /v1/notifications/categories") })
        AppHost.runUntil(1_000) { false }
        Account.drawer(hub, R.id.nav_drawer_btn_notifications)
        val intent = AppHost.waitStarted()
        assertEquals(NotificationCenterActivity::class.java.name, intent?.component?.className)
        val centre = AppHost.launch(NotificationCenterActivity::class.java, intent)
        assertTrue(AppHost.runUntil { AppHost.shows(centre, "Double earnings this weekend") })
        assertTrue(AppHost.shows(centre, "Promotions"))
        // Opening the centre marks everything read on the server.
        assertTrue(AppHost.runUntil(8_000) { message.read })
    }

    /** The news section lists the articles of the driver's country. */
    @Test
    fun newsListsTheCountrysArticles() {
        backend.addNews("th", "New depot in Bang Na", "Open from Monday, 8:00 to 20:00")
        backend.addNews("ph", "Manila hub moves", "Elsewhere")
        val (_, signIn) = Account.signIn(backend)
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_NEWS)
        assertTrue(AppHost.runUntil { AppHost.shows(hub, "New depot in Bang Na") })
        assertTrue(AppHost.shows(hub, "Open from Monday, 8:00 to 20:00"))
        assertFalse(AppHost.shows(hub, "Manila hub moves"))
    }

    /** The terms section opens the terms of use and the privacy policy from the settings' links. */
    @Test
    fun termsAndPrivacyPagesLoad() {
        backend.putSettings(mapOf("tc_link" to "https://terms.example/driver", "privacy_policy_link" to "https://terms.example/privacy"))
        val (_, signIn) = Account.signIn(backend)
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(AppHost.runUntil { LanlatixGlobal.getDataPolicyUrl(hub).isNotEmpty() })
        Account.drawer(hub, R.id.nav_drawer_btn_term)
        assertTrue(AppHost.runUntil { hub.findViewById<View>(R.id.terms_of_use_layout)?.isShown == true })
        hub.findViewById<View>(R.id.terms_of_use_layout).performClick()
        assertTrue(AppHost.runUntil { AppHost.dialog()?.findViewById<WebView>(R.id.web_view) != null })
        assertEquals("https://terms.example/driver", shadowOf(AppHost.dialog()!!.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        AppHost.dialog()!!.findViewById<View>(R.id.nav_btn_back).performClick()
        AppHost.runUntil(1_000) { false }
        hub.findViewById<View>(R.id.data_policy_layout).performClick()
        assertTrue(AppHost.runUntil {
            AppHost.dialog()?.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl } == "https://terms.example/privacy"
        })
    }

    /** FAQ opens Freshchat's articles; the CS chat opens Freshchat's conversation in working hours. */
    @Test
    fun helpOpensFaqAndChat() {
        val (_, signIn) = Account.signIn(backend)
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        Account.drawer(hub, R.id.nav_drawer_btn_faq)
        val intent = AppHost.waitStarted()
        assertEquals(HotLineSelectionActivity::class.java.name, intent?.component?.className)
        val help = AppHost.launch(HotLineSelectionActivity::class.java, intent)
        help.findViewById<View>(R.id.item_list_hotline_selection_rl_faq).performClick()
        assertNotNull(Freshchat.getInstance(help).faqOptionsShown)
        help.findViewById<View>(R.id.item_list_hotline_selection_rl_cwu).performClick()
        assertTrue(AppHost.runUntil { LanlatixGlobal.isOpenChatCS(help) })
    }

    /** A countdown setting makes the driver wait before the chat with CS opens. */
    @Test
    fun chatWithCsStartsWithTheCountdown() {
        backend.putSettings(mapOf("spend_time_contact_cs" to 30, "wait_time_again" to 3))
        val (_, signIn) = Account.signIn(backend)
        val help = AppHost.launch(HotLineSelectionActivity::class.java, Intent(AppHost.app, HotLineSelectionActivity::class.java))
        help.findViewById<View>(R.id.item_list_hotline_selection_rl_cwu).performClick()
        assertTrue(AppHost.runUntil { help.supportFragmentManager.findFragmentByTag("CountDownChatCSDialog") != null })
        assertFalse(LanlatixGlobal.isOpenChatCS(help))
        assertNotNull(signIn)
    }

    /** Outside today's support hours the chat with CS shows the hours instead of opening. */
    @Test
    fun chatWithCsOutOfHoursShowsTheHours() = chatWithCsShowsTheHours()

    /** Support hours that leave out today: the chat with CS falls back to the first day's hours. */
    @Test
    fun chatWithCsOnADayWithoutHoursShowsTheHours() {
        val today = java.util.Calendar.getInstance().getDisplayName(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.SHORT, java.util.Locale.US).lowercase()
        chatWithCsShowsTheHours(leaveOut = today)
    }

    /**
     * Support hours, closed now, on every day but [leaveOut]: tapping the chat with CS shows them
     * and opens no chat.
     */
    private fun chatWithCsShowsTheHours(leaveOut: String? = null) {
        // The hours end before now or start after it, whatever time the test runs.
        val hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY)
        val (from, to) = if (hour < 22) "${hour + 1}:00" to "23:00" else "0:00" to "1:00"
        val days = listOf("sun", "mon", "tue", "wed", "thu", "fri", "sat").filter { it != leaveOut }
        backend.putSettings(mapOf("cs_working_hours" to days.map { mapOf("date" to it, "from" to from, "to" to to, "message" to "Support is open from $from to $to") }))
        val (_, signIn) = Account.signIn(backend)
        Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(Account.settingsLoaded { !it.cs_working_hours.isNullOrEmpty() })
        val help = AppHost.launch(HotLineSelectionActivity::class.java, Intent(AppHost.app, HotLineSelectionActivity::class.java))
        help.findViewById<View>(R.id.item_list_hotline_selection_rl_cwu).performClick()
        assertTrue(AppHost.runUntil { AppHost.shows(help, "Support is open from $from to $to") })
        assertFalse(LanlatixGlobal.isOpenChatCS(help))
    }

    /** The live-help widget loads its page and then the driver's details into it. */
    @Test
    fun liveHelpWidgetGetsTheDriversDetails() {
        val (driver, signIn) = Account.signIn(backend)
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        Account.drawer(hub, R.id.nav_drawer_btn_live_help)
        val intent = AppHost.waitStarted()
        assertEquals(LiveChatActivity::class.java.name, intent?.component?.className)
        val chat = AppHost.launch(LiveChatActivity::class.java, intent)
        val web = chat.findViewById<WebView>(R.id.livechat_webView)
        assertEquals("file:///android_asset/simpleweb/simple.htm", shadowOf(web).lastLoadedUrl)
        // The page has loaded, as the WebView would report: the widget's script goes into it.
        shadowOf(web).webViewClient.onPageFinished(web, "file:///android_asset/simpleweb/simple.htm")
        val injected = shadowOf(web).lastLoadedUrl
        assertTrue(injected.startsWith("javascript:"))
        val script = String(Base64.decode(injected.substringAfter("window.atob('").substringBefore("')"), Base64.NO_WRAP))
        assertTrue(script.contains("Somchai / ${driver.id} / v"))
        assertTrue(script.contains(Account.PHONE))
    }

    /** The drawer shares the referral code, and badge accreditation opens its FAQ articles. */
    @Test
    fun shareReferralCodeAndBadgeAccreditation() {
        backend.putSettings(mapOf("share_referral_code" to true, "enable_driver_badge_accreditation" to true))
        val (driver, signIn) = Account.signIn(backend)
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(AppHost.runUntil { hub.findViewById<View>(R.id.nav_drawer_btn_share_referral_code).visibility == View.VISIBLE })
        Account.drawer(hub, R.id.nav_drawer_btn_share_referral_code)
        val share = Account.waitStartedAny()
        assertEquals(Intent.ACTION_CHOOSER, share?.action)
        val send = share!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(driver.referralCode, send.getStringExtra(Intent.EXTRA_TEXT))

        assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.nav_drawer_btn_my_badge_accreditation).visibility)
        Account.drawer(hub, R.id.nav_drawer_btn_my_badge_accreditation)
        val badge = AppHost.waitStarted()
        assertEquals(HotLineSelectionActivity::class.java.name, badge?.component?.className)
        val help = AppHost.launch(HotLineSelectionActivity::class.java, badge)
        assertEquals(listOf("badge_accreditation_faqs"), Freshchat.getInstance(help).faqOptionsShown?.tags)
    }
}
