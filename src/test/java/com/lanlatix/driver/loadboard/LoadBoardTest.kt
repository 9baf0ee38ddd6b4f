package com.lanlatix.driver.loadboard

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.DatePicker
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.lanlatix.driver.R
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.DriverRecord
import com.lanlatix.driver.backend.acceptQuote
import com.lanlatix.driver.backend.addQuote
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.start.SignIn
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageActivity
import com.lanlatix.driver.ui.load_board.load_board.LoadBoardFragment
import com.lanlatix.driver.ui.load_board.load_board.load_board_tab.LoadBoardListFragment
import com.lanlatix.driver.ui.new_requests.v3.BookingNewRequestsV3Fragment
import com.lanlatix.driver.util.DataStoreHelper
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
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId

/**
 * The load board section of the hub, an LTL load's management screen as the load
 * board opens it, and a bid on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class LoadBoardTest {
    private lateinit var backend: Backend
    private lateinit var driver: DriverRecord

    @Before
    fun setUp() {
        AppHost.freshInstall()
        backend = AppHost.startBackend()
        driver = backend.addDriver(PHONE, "th", password = PASSWORD)
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    private fun addLoad(
        title: String = "Rice sacks", pickup: String = "Lat Krabang Depot, Bangkok",
        pickupDate: Long = System.currentTimeMillis() + DAY
    ) = backend.addShipment(
        title, "th",
        pickup = Triple(pickup, 13.72, 100.75), pickupDate = pickupDate,
        destinations = listOf(Triple("San Sai Warehouse, Chiang Mai", 18.84, 99.04)),
        customerPrice = 12000.0, currency = "THB", customerName = "Khun Malee",
        items = listOf(mapOf("quantity" to 4, "weight" to 250.0, "handlingUnitId" to "pallet"))
    )

    /** The hub of the signed-in driver with the drawer's load board open, its New tab shown. */
    private fun openBoard(): BookingActivity {
        val hub = HubHost.open(SignIn.withPassword(LOCAL_PHONE, PASSWORD))
        // The drawer is used once the hub has stored the server's settings, which the sections read.
        AppHost.runUntil { DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS") != null }
        hub.findViewById<View>(R.id.nav_load_board).performClick()
        assertTrue("no load board: ${AppHost.screen(hub)}", AppHost.runUntil {
            val board = hub.supportFragmentManager.findFragmentById(R.id.booking_activity_container) as? LoadBoardFragment
            board?.childFragmentManager?.fragments?.any { it is LoadBoardListFragment && it.isResumed } == true
        })
        return hub
    }

    /**
     * The drawer's load board lists the open loads; the pickup date filter keeps those
     * picked up that day; "view details" opens the load.
     */
    @Test
    fun browseTheLoadBoardAndOpenALoad() {
        val day = LocalDate.now().plusDays(1)
        val load = addLoad(pickupDate = day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
        addLoad(pickup = "Bang Na Hub, Bangkok", pickupDate = System.currentTimeMillis() + 3 * DAY)
        val hub = openBoard()
        assertTrue("no load listed: ${AppHost.screen(hub)}", AppHost.runUntil { AppHost.shows(hub, "Lat Krabang Depot") && AppHost.shows(hub, "Bang Na Hub") })

        hub.findViewById<View>(R.id.cs_pickup_date).performClick()
        assertTrue(AppHost.runUntil { AppHost.dialog()?.findViewById<DatePicker>(R.id.date_picker) != null })
        AppHost.dialog()!!.findViewById<DatePicker>(R.id.date_picker).updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        AppHost.dialog()!!.findViewById<View>(R.id.btn_date_ok).performClick()
        assertTrue("filtered: ${AppHost.screen(hub)}", AppHost.runUntil { AppHost.shows(hub, "Lat Krabang Depot") && !AppHost.shows(hub, "Bang Na Hub") })
        val list = hub.findViewById<RecyclerView>(R.id.rcv_load_board_booking)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_view_details).performClick()
        val opened = AppHost.waitStarted()!!
        assertEquals(LTLBookingManageActivity::class.java.name, opened.component?.className)
        assertEquals(load.id, opened.getStringExtra("com.lanlatix.driver.booking_id"))
    }

    /** The driver scrolls to the end of a full page of loads and leaves the board at once. */
    @Test
    fun leaveTheBoardRightAfterScrollingToItsEnd() {
        repeat(12) { addLoad() }
        val hub = openBoard()
        val list = hub.findViewById<RecyclerView>(R.id.rcv_load_board_booking)
        assertTrue("no loads: ${AppHost.screen(hub)}", AppHost.runUntil { (list.adapter?.itemCount ?: 0) >= 10 })
        list.scrollBy(0, 100_000)
        hub.findViewById<View>(R.id.nav_drawer_btn_request).performClick()
        // The board asks for its next page a second after the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500))
        assertTrue(hub.supportFragmentManager.findFragmentById(R.id.booking_activity_container) is BookingNewRequestsV3Fragment)
    }

    /** The load's screen as the load board opens it: its intent carries the load's id. */
    private fun openLoad(id: String): LTLBookingManageActivity {
        SignIn.withPassword(LOCAL_PHONE, PASSWORD)
        val intent = Intent(AppHost.app, LTLBookingManageActivity::class.java).putExtra("com.lanlatix.driver.booking_id", id)
        return AppHost.launch(LTLBookingManageActivity::class.java, intent)
    }

    /** A load the driver won shows the customer and the progress and payment tabs. */
    @Test
    fun manageAWonLtlBooking() {
        val load = addLoad()
        backend.acceptQuote(backend.addQuote(load.id, driver.id, 11000.0).id)
        val screen = openLoad(load.id)
        assertTrue("no customer: ${AppHost.screen(screen)}",
            AppHost.runUntil { AppHost.shows(screen, "Khun Malee") })
        assertTrue(screen.findViewById<View>(R.id.btnProgress).isShown)
        assertTrue(screen.findViewById<View>(R.id.btnPayment).isShown)
        assertFalse(screen.findViewById<View>(R.id.bottomContainer).isShown)
    }

    /**
     * Waits until the load has loaded and Place bid works: the button shows from the start, but
     * the screen hands it its tap only once the load is known.
     */
    private fun placeBidReady(screen: LTLBookingManageActivity) = assertTrue(AppHost.runUntil {
        screen.findViewById<View>(R.id.btnPlaceBid).let { it.isShown && it.hasOnClickListeners() }
    })

    /** Place bid, a price, Next, the three policies ticked, Confirm: the server has the bid. */
    @Test
    fun placeABidAndConfirmIt() {
        val load = addLoad()
        val screen = openLoad(load.id)
        placeBidReady(screen)
        screen.findViewById<View>(R.id.btnPlaceBid).performClick()
        assertTrue("no bid sheet: ${AppHost.screen(screen)}", AppHost.runUntil { screen.findViewById<EditText>(R.id.edPrice)?.isShown == true })
        screen.findViewById<EditText>(R.id.edPrice).setText("10500")
        screen.findViewById<View>(R.id.btnNext).performClick()
        // The policies are the last row of the confirmation; the driver scrolls down to them.
        assertTrue("no confirmation: ${AppHost.screen(screen)}", AppHost.runUntil {
            screen.findViewById<RecyclerView>(R.id.rcv_content)?.scrollToPosition(2)
            screen.findViewById<CheckBox>(R.id.cbTerm3)?.isShown == true
        })
        listOf(R.id.cbTerm1, R.id.cbTerm2, R.id.cbTerm3).forEach { screen.findViewById<CheckBox>(it).performClick() }
        screen.findViewById<View>(R.id.btn_confirm_bid).performClick()
        assertTrue(AppHost.runUntil { AppHost.shows(screen, screen.getString(R.string.title_create_bid_success)) })
        assertEquals(listOf(10500.0), backend.quotesFor(load.id).map { it.price })
    }

    /** Next without a price, or with 0, keeps the driver on the bid sheet and sends no bid. */
    @Test
    fun aBidNeedsAPrice() {
        val load = addLoad()
        val screen = openLoad(load.id)
        placeBidReady(screen)
        screen.findViewById<View>(R.id.btnPlaceBid).performClick()
        assertTrue("no bid sheet: ${AppHost.screen(screen)}", AppHost.runUntil { screen.findViewById<EditText>(R.id.edPrice)?.isShown == true })
        for (price in listOf("", "0")) {
            screen.findViewById<EditText>(R.id.edPrice).setText(price)
            screen.findViewById<View>(R.id.btnNext).performClick()
            // The Next button takes one tap a second.
            AppHost.runUntil(1_200) { false }
            assertTrue(screen.findViewById<EditText>(R.id.edPrice).isShown)
            assertTrue(screen.findViewById<View>(R.id.rcv_content)?.isShown != true)
        }
        assertTrue(backend.quotesFor(load.id).isEmpty())
    }

    companion object {
        const val DAY = 24 * 3600 * 1000L
        const val PHONE = "+66811111111"
        const val LOCAL_PHONE = "0811111111"
        const val PASSWORD = "secret1"
    }
}
