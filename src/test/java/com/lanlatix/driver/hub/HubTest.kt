package com.lanlatix.driver.hub

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.HotLineSelectionActivity
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.constant.CommonKey
import com.lanlatix.driver.data.service_areas.ServiceAreasDataSource
import com.lanlatix.driver.fragment.BookingFragment
import com.lanlatix.driver.fragment.ProfileFragment
import com.lanlatix.driver.fragment.TermsConditionsFragment
import com.lanlatix.driver.fragment.WaitingForEquipment_TH_Fragment
import com.lanlatix.driver.mission_cards.MissionFragment
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.ui.load_board.load_board.LoadBoardFragment
import com.lanlatix.driver.ui.new_requests.driver_status.low_balance.LowBalanceFragment
import com.lanlatix.driver.ui.new_requests.driver_status.offline.OfflineFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_banned_app.SuspendBannedAppFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_inactivity.SuspendInactivityFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_police_clearance.SuspendPoliceClearanceFragment
import com.lanlatix.driver.ui.new_requests.driver_status.suspend_timer.SuspendTimerFragment
import com.lanlatix.driver.ui.new_requests.v3.BookingNewRequestsV3Fragment
import com.lanlatix.driver.ui.notification_center.NotificationCenterActivity
import com.lanlatix.driver.wallet.WalletFragment
import com.lanlatix.driver.work_manager.ForceUnmuteDriverWorker
import com.lanlatix.driver.top_up.DepositActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * The hub the splash opens for a signed-in driver, with its drawer sections; going
 * online and offline; why bookings are blocked; competitor apps found on the device.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class HubTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        Hub.device()
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    private fun title(hub: BookingActivity) = hub.findViewById<TextView>(R.id.booking_nav_lbl_title).text.toString()

    private fun started(): String? = AppHost.waitStarted(2_000)?.component?.className

    /** The splash opens the hub on the requests; each drawer item shows its section. */
    @Test
    fun hubOpensFromTheSplashAndShowsEachDrawerSection() {
        backend.putSettings(mapOf("vendor_mission_menu" to true))
        Hub.addDriver(backend)
        val hub = Hub.open(Hub.signedInStart())
        assertTrue(Hub.section(hub) is BookingNewRequestsV3Fragment)
        assertEquals(hub.getString(R.string.booking_txt_section_request_title), title(hub))

        val sections = listOf(
            R.id.nav_drawer_btn_booking to BookingFragment::class.java,
            R.id.nav_drawer_btn_my_wallet to WalletFragment::class.java,
            R.id.nav_load_board to LoadBoardFragment::class.java,
            R.id.nav_drawer_btn_mission to MissionFragment::class.java,
            R.id.nav_drawer_section_driver_avatar to ProfileFragment::class.java,
            R.id.nav_drawer_btn_term to TermsConditionsFragment::class.java,
            R.id.nav_drawer_btn_request to BookingNewRequestsV3Fragment::class.java
        )
        for ((item, section) in sections) {
            Hub.choose(hub, item)
            assertEquals(section, Hub.section(hub)?.javaClass)
        }
        assertEquals(hub.getString(R.string.booking_txt_section_request_title), title(hub))
        // Notifications and the FAQ open their own screens over the hub.
        Hub.choose(hub, R.id.nav_drawer_btn_notifications)
        assertEquals(NotificationCenterActivity::class.java.name, started())
        Hub.choose(hub, R.id.nav_drawer_btn_faq)
        assertEquals(HotLineSelectionActivity::class.java.name, started())
    }

    /**
     * The toolbar switch takes the driver online (the list replaces "offline") and back;
     * going offline queues the forced unmute after the server's hours.
     */
    @Test
    fun switchTakesTheDriverOnlineAndOffline() {
        backend.putSettings(mapOf("force_unmute_driver_after" to 2))
        val driver = Hub.addDriver(backend)
        val hub = Hub.open(Hub.signedInStart())
        assertTrue(AppHost.runUntil(5_000) { Hub.statusScreen(hub) is OfflineFragment })
        assertTrue(AppHost.shows(hub, hub.getString(R.string.txt_you_are_offline)))

        val switch = hub.findViewById<SwitchCompat>(R.id.booking_switch_available)
        switch.performClick()
        assertTrue(AppHost.runUntil { backend.driver(driver.id).available })
        assertTrue(AppHost.runUntil { Hub.statusScreen(hub) == null && switch.isChecked })

        switch.performClick()
        assertTrue(AppHost.runUntil { !backend.driver(driver.id).available })
        assertTrue(AppHost.runUntil { Hub.statusScreen(hub) is OfflineFragment })
        val unmute = WorkManager.getInstance(AppHost.app).getWorkInfosForUniqueWork(ForceUnmuteDriverWorker.workerID).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, unmute.state)
        assertEquals(TimeUnit.HOURS.toMillis(2), unmute.initialDelayMillis)
    }

    /** An online driver with a negative balance is told to top up, and the button opens the top-up. */
    @Test
    fun negativeBalanceBlocksBookingsUntilTopUp() {
        val driver = Hub.addDriver(backend, balance = -150.0)
        backend.changeDriver(driver.id) { available = true }
        val hub = Hub.open(Hub.signedInStart())
        assertTrue(AppHost.runUntil { Hub.statusScreen(hub) is LowBalanceFragment })
        assertTrue(AppHost.shows(hub, "150"))
        hub.findViewById<View>(R.id.btn_top_up).performClick()
        assertEquals(DepositActivity::class.java.name, started())
    }

    /** A driver CS suspended sees the time left; once auto-deactivated, the bookings and months fallen short of. */
    @Test
    fun suspensionShowsItsTimerAndInactivityItsRule() {
        backend.putSettings(mapOf("contact_channel_for_suspended_drivers" to "https://help.example/suspended"))
        val driver = Hub.addDriver(backend, approveStatus = "cs_suspends_driver")
        backend.changeDriver(driver.id) { suspendedUntil = System.currentTimeMillis() / 1000 + 2 * 24 * 3600 + 3600 }
        val hub = Hub.open(Hub.signedInStart())
        assertTrue(AppHost.runUntil { (Hub.statusScreen(hub) as? SuspendTimerFragment)?.viewModel?.txtDays?.value == "02" })

        backend.changeDriver(driver.id) { approveStatus = "auto_deactive"; inactivityBookings = 7; inactivityMonths = 4 }
        Hub.choose(hub, R.id.nav_drawer_btn_request)
        assertTrue(AppHost.runUntil { Hub.statusScreen(hub) is SuspendInactivityFragment && AppHost.shows(hub, "fewer than 7 bookings in the last 4 months") })
        val contact = ArrayList<View>()
        Hub.statusScreen(hub)!!.requireView().findViewsWithText(contact, hub.getString(R.string.txt_contact_driver_hotline), View.FIND_VIEWS_WITH_TEXT)
        contact.single().performClick()
        val page = AppHost.waitStarted(2_000)
        assertEquals(WebViewActivity::class.java.name, page?.component?.className)
        assertEquals("https://help.example/suspended", page?.getStringExtra("BUNDLE_WEBVIEW_URL"))
    }

    /** A competitor app on the device suspends the driver and the installed apps are reported. */
    @Test
    fun competitorAppSuspendsTheDriver() {
        backend.putSettings(mapOf("competitor_app_toggle" to true))
        backend.addBannedApp("com.rival.driver", "Rival Driver")
        val driver = Hub.addDriver(backend)
        install("com.rival.driver")
        val hub = Hub.open(Hub.signedInStart())
        assertTrue(AppHost.runUntil { backend.driver(driver.id).approveStatus == "suspend_competitor_app" })
        assertTrue(AppHost.runUntil { "com.rival.driver" in backend.driver(driver.id).installedApps })

        Hub.choose(hub, R.id.nav_drawer_btn_request)
        assertTrue(AppHost.runUntil { Hub.statusScreen(hub) is SuspendBannedAppFragment })
    }

    // ————— Rules and error paths —————

    /** A driver waiting for approval starts on the profile. */
    @Test
    fun waitingDriverStartsOnTheProfile() {
        Hub.addDriver(backend, approveStatus = "waiting_approved")
        val intent = Hub.signedInStart()
        assertEquals(CommonKey.BOOKING_ACTIVITY_PROFILE, intent.getStringExtra(CommonKey.BOOKING_ACTIVITY_MODE_KEY))
        val hub = Hub.open(intent)
        assertTrue(Hub.section(hub) is ProfileFragment)
    }

    /** A driver still getting started sees the country's checklist in place of the requests. */
    @Test
    fun gettingStartedDriverSeesTheChecklist() {
        Hub.addDriver(backend, approveStatus = "pending_approval")
        val hub = Hub.open(Hub.signedInStart())
        assertTrue(Hub.section(hub) is WaitingForEquipment_TH_Fragment)
        assertEquals(hub.getString(R.string.booking_txt_section_request_title_waiting_for_equipment), title(hub))
        assertEquals(View.GONE, hub.findViewById<View>(R.id.booking_switch_available).visibility)
    }

    /** A suspended driver is told why, and the link opens the page to resolve it. */
    @Test
    fun expiredPoliceClearanceLinksToItsUpload() {
        Hub.addDriver(backend, approveStatus = "suspend_police_clearance")
        val hub = Hub.open(Hub.signedInStart())
        assertTrue(AppHost.runUntil { Hub.statusScreen(hub) is SuspendPoliceClearanceFragment })
        val description = Hub.statusScreen(hub)!!.requireView().findViewById<TextView>(R.id.tv_des)
        val link = (description.text as Spannable).getSpans(0, description.text.length, ClickableSpan::class.java).single()
        link.onClick(description)
        assertEquals(WebViewActivity::class.java.name, started())
    }

    /** With the competitor app gone, a driver it suspended is taken back. */
    @Test
    fun removedCompetitorAppLiftsTheSuspension() {
        backend.putSettings(mapOf("competitor_app_toggle" to true))
        backend.addBannedApp("com.rival.driver", "Rival Driver")
        val driver = Hub.addDriver(backend, approveStatus = "suspend_competitor_app")
        Hub.open(Hub.signedInStart())
        assertTrue(AppHost.runUntil { backend.driver(driver.id).approveStatus == "approved" })
    }

    /** The device has [packageName] installed, with a launcher activity. */
    private fun install(packageName: String) {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        shadowOf(AppHost.app.packageManager).addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                this.packageName = packageName
                name = "$packageName.MainActivity"
            }
        })
    }

    /** The texts of several suspensions asked for at once all come back. */
    @Test
    fun suspensionTextsAskedTogetherAllComeBack() {
        backend.putDynamicText("competitor_suspend_popup", "Remove Rival Driver to take bookings again")
        backend.putDynamicText("inactivity_suspend_popup", "Take a booking to lift the suspension")
        val driver = Hub.addDriver(backend)
        val texts = KoinJavaComponent.get<ServiceAreasDataSource>(ServiceAreasDataSource::class.java)
            .getSuspendDriverMessage(driver.id.toString(), listOf("competitor_suspend_popup", "inactivity_suspend_popup"))
            .blockingGet()
        assertEquals("Take a booking to lift the suspension", texts["inactivity_suspend_popup"]?.text)
        assertEquals("Remove Rival Driver to take bookings again", texts["competitor_suspend_popup"]?.text)
    }
}
