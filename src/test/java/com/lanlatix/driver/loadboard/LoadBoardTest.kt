package com.lanlatix.driver.loadboard

import android.content.Intent
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.DriverRecord
import com.lanlatix.driver.backend.acceptQuote
import com.lanlatix.driver.backend.addQuote
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.start.SignIn
import com.lanlatix.driver.ui.load_board.booking_manage.LTLBookingManageActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Jobs 66-67: an LTL load's management screen, as the load board opens it, and a bid on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class LoadBoardTest {
    private lateinit var backend: Backend
    private lateinit var driver: DriverRecord

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        driver = backend.addDriver(PHONE, "th", password = PASSWORD)
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    private fun addLoad(title: String = "Rice sacks") = backend.addShipment(
        title, "th",
        pickup = Triple("Lat Krabang Depot, Bangkok", 13.72, 100.75),
        destinations = listOf(Triple("San Sai Warehouse, Chiang Mai", 18.84, 99.04)),
        customerPrice = 12000.0, currency = "THB", customerName = "Khun Malee",
        items = listOf(mapOf("quantity" to 4, "weight" to 250.0, "handlingUnitId" to "pallet"))
    )

    /** The load's screen as the load board opens it: its intent carries the load's id. */
    private fun openLoad(id: String): LTLBookingManageActivity {
        SignIn.withPassword(LOCAL_PHONE, PASSWORD)
        val intent = Intent(AppHost.app, LTLBookingManageActivity::class.java).putExtra("com.lanlatix.driver.booking_id", id)
        return AppHost.launch(LTLBookingManageActivity::class.java, intent)
    }

    /** Job 66: a load the driver won shows the customer and the progress and payment tabs. */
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

    companion object {
        const val PHONE = "+66811111111"
        const val LOCAL_PHONE = "0811111111"
        const val PASSWORD = "secret1"
    }
}
