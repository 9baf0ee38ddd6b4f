package com.lanlatix.driver.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.EditText
import android.widget.HeaderViewListAdapter
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.adapter.PendingTransactionAdapter
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.DriverRecord
import com.lanlatix.driver.backend.addSecurityBondTransaction
import com.lanlatix.driver.backend.holdEarning
import com.lanlatix.driver.constant.CommonKey
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.top_up.DepositActivity
import com.lanlatix.driver.util.DataStoreHelper
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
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

/** The wallet section of the hub, what its options open, and the performances section. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class WalletTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        AppHost.freshInstall()
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    private fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /** Scrolls the wallet's options down, as the driver does to see the last ones, until [label] shows. */
    private fun walletOption(hub: Activity, label: String): Boolean = AppHost.runUntil {
        hub.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_wallet_options)?.let { list ->
            list.adapter?.itemCount?.takeIf { it > 0 }?.let { list.scrollToPosition(it - 1) }
        }
        AppHost.shows(hub, label)
    }

    /**
     * A driver with 20 on a maintaining hold of 100 (minimum top-up 100), the deposit screen the
     * wallet's "Top up now" button opens, and its slip form. The driver taps the button once the
     * wallet shows the balance: the button hands the deposit screen the credit amount the wallet has
     * loaded by then (none before, and the slip goes nowhere).
     */
    private fun openSlipForm(): Triple<DriverRecord, DepositActivity, android.app.Dialog> {
        backend.putSettings(mapOf("minimum_top_up" to 100.0))
        val (driver, deposit) = openDeposit()
        // What the server recommends: enough to reach the hold, never below the minimum.
        assertTrue(AppHost.runUntil {
            text(deposit, R.id.tvRecommendedTopUpValue) == "100" && text(deposit, R.id.tvMaintainingHoldValue) == "100" &&
                AppHost.shows(deposit, deposit.getString(R.string.submit))
        })
        Account.tapText(deposit, deposit.getString(R.string.submit))
        assertTrue(AppHost.runUntil { AppHost.dialog()?.findViewById<EditText>(R.id.et_amount) != null })
        return Triple(driver, deposit, AppHost.dialog()!!)
    }

    /** A driver with 20 on a maintaining hold of 100, and the deposit screen the wallet's "Top up now" button opens. */
    private fun openDeposit(): Pair<DriverRecord, DepositActivity> {
        val (driver, signIn) = Account.signIn(backend, balance = 20.0) { maintainingHold = 100.0 }
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(AppHost.runUntil {
            hub.findViewById<TextView>(R.id.tv_current_balance)?.text?.isNotEmpty() == true && AppHost.shows(hub, "Top up now")
        })
        Account.tapText(hub, "Top up now")
        val intent = AppHost.waitStarted()
        assertEquals(DepositActivity::class.java.name, intent?.component?.className)
        return driver to AppHost.launch(DepositActivity::class.java, intent)
    }

    /** The notice under the top-up form shows the settings' text, also when it holds no link. */
    @Test
    fun topUpNoticeWithoutALinkShowsItsText() {
        backend.putSettings(mapOf("driver_top_up_bca" to listOf(
            mapOf("type" to "top_up_notice_bottom", "text" to "Transfers after 22:00 arrive the next day")
        )))
        val (_, deposit) = openDeposit()
        assertTrue(AppHost.runUntil { text(deposit, R.id.tvNotice) == "Transfers after 22:00 arrive the next day" })
    }

    /** The link in the notice opens its page in the app's web view. */
    @Test
    fun topUpNoticeLinkOpensItsPage() {
        backend.putSettings(mapOf("driver_top_up_bca" to listOf(
            mapOf("type" to "top_up_notice_bottom", "text" to "Read the transfer terms first", "hyperlink_text" to "transfer terms",
                "hyperlink_url" to "https://topup.example/terms")
        )))
        val (_, deposit) = openDeposit()
        assertTrue(AppHost.runUntil { text(deposit, R.id.tvNotice) == "Read the transfer terms first" })
        val notice = deposit.findViewById<TextView>(R.id.tvNotice)
        (notice.text as android.text.Spanned).getSpans(0, notice.text.length, android.text.style.ClickableSpan::class.java).single().onClick(notice)
        val page = AppHost.waitStarted()
        assertEquals(WebViewActivity::class.java.name, page?.component?.className)
        assertEquals("https://topup.example/terms", page?.getStringExtra("BUNDLE_WEBVIEW_URL"))
    }

    /** The wallet shows the balance and hold the server keeps, and the options they allow. */
    @Test
    fun walletShowsBalanceAndOptions() {
        val (_, signIn) = Account.signIn(backend, balance = 250.0) { maintainingHold = 100.0 }
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(AppHost.runUntil { AppHost.shows(hub, "Transaction history") })
        assertEquals("THB 250", text(hub, R.id.tv_current_balance))
        assertEquals("THB 100", text(hub, R.id.tv_processing_credit))
        // Above the hold, topping up is one of the options rather than the button.
        val screen = AppHost.screen(hub)
        for (option in listOf("Top up", "Transaction history", "Maintaining hold", "Payout and earnings calculation")) {
            assertTrue("no option $option: $screen", screen.any { it.contains(option) })
        }
        assertFalse(AppHost.shows(hub, "Top up now"))
    }

    /** At or below the hold the wallet warns and offers the top-up button; a negative balance alerts. */
    @Test
    fun lowAndNegativeBalancesWarn() {
        val (driver, signIn) = Account.signIn(backend, balance = -40.0) { maintainingHold = 100.0 }
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(AppHost.runUntil { AppHost.shows(hub, "Low balance") })
        assertTrue(AppHost.shows(hub, "Top up now"))
        // A top-up approved by the accounting side reaches the wallet the next time it opens.
        backend.addTransaction(driver.id, 90.0, "Bank transfer", "deposit")
        Account.drawer(hub, R.id.nav_drawer_btn_my_wallet)
        assertTrue(AppHost.runUntil { text(hub, R.id.tv_current_balance) == "THB 50" })
        assertTrue(AppHost.shows(hub, hub.getString(R.string.txt_wallet_maintaining_hold_warning_uc1_2)))
        assertFalse(AppHost.shows(hub, "Low balance"))
    }

    /** Types [amount], attaches a slip photo and taps submit. */
    private fun submitSlip(deposit: DepositActivity, form: android.app.Dialog, amount: String) {
        form.findViewById<EditText>(R.id.et_amount).setText(amount)
        attachSlip(deposit, form)
        form.findViewById<android.view.View>(R.id.btnSubmit).performClick()
    }

    /** Taps upload, "Choose image" and answers the photo picker with a slip photo. */
    private fun attachSlip(deposit: DepositActivity, form: android.app.Dialog) {
        form.findViewById<android.view.View>(R.id.layout_upload).performClick()
        AppHost.runUntil(2_000) { Account.viewWithText(AppHost.dialog()!!.window!!.decorView, deposit.getString(R.string.sign_lbl_choose_image)) != null }
        Account.tapText(deposit, deposit.getString(R.string.sign_lbl_choose_image))
        val slip = File(AppHost.app.cacheDir, "slip.jpg")
        ImageIO.write(BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB), "jpg", slip)
        var picker: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        assertTrue(AppHost.runUntil(3_000) { shadowOf(deposit).nextStartedActivityForResult?.also { picker = it } != null })
        shadowOf(deposit).receiveResult(picker!!.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(slip)))
        assertTrue("no slip shown: ${AppHost.screen(deposit)}", AppHost.runUntil(3_000) { form.findViewById<android.view.View>(R.id.layout_image).isShown })
    }

    /** Top up opens the deposit screen, and the slip form sends the amount and photo. */
    @Test
    fun topUpSendsTheTransferSlip() {
        val (driver, deposit, form) = openSlipForm()
        submitSlip(deposit, form, "500")

        val sent = AppHost.runUntil { backend.requests.contains("PUT /api/v3/credit_accounts/credit_amounts/${driver.creditAmountId}") }
        assertTrue("no slip sent: ${backend.requests.takeLast(8)}", sent)
        // A submitted slip closes the top-up screen.
        assertTrue(AppHost.runUntil { deposit.isFinishing })
        // The top-up waits for the accounting side: the balance is still the old one.
        assertEquals(20.0, backend.driver(driver.id).balance, 0.0)
    }

    /** A slip the server refuses (below the minimum top-up) shows the server's reason; the form stays open. */
    @Test
    fun refusedSlipShowsTheReason() {
        val (driver, deposit, form) = openSlipForm()
        submitSlip(deposit, form, "50")
        assertTrue("no reason shown: ${AppHost.screen(deposit)}", AppHost.runUntil { AppHost.shows(deposit, "The minimum top-up is 100") })
        assertTrue(form.isShowing)
        assertFalse(deposit.isFinishing)
        assertTrue(backend.requests.contains("PUT /api/v3/credit_accounts/credit_amounts/${driver.creditAmountId}"))
    }

    /** The slip form checks the amount and the photo before it sends anything. */
    @Test
    fun topUpFormNeedsAmountAndSlip() {
        val (_, _, form) = openSlipForm()
        form.findViewById<android.view.View>(R.id.btnSubmit).performClick()
        AppHost.runUntil(1_000) { false }
        assertTrue(form.isShowing)
        assertTrue(backend.requests.none { it.startsWith("PUT /api/v3/credit_accounts") })
    }

    /** An amount that is only a decimal point is refused like no amount; once corrected, the slip is sent. */
    @Test
    fun topUpAmountOfOnlyAPointCanBeCorrected() {
        val (driver, deposit, form) = openSlipForm()
        submitSlip(deposit, form, ".")
        // The submit button takes one tap a second.
        AppHost.runUntil(1_000) { false }
        assertTrue(backend.requests.none { it.startsWith("PUT /api/v3/credit_accounts") })
        form.findViewById<EditText>(R.id.et_amount).setText("500")
        form.findViewById<android.view.View>(R.id.btnSubmit).performClick()
        assertTrue(AppHost.runUntil { backend.requests.contains("PUT /api/v3/credit_accounts/credit_amounts/${driver.creditAmountId}") })
    }

    /** The history lists the wallet's transactions; its Pending filter the held earnings. */
    @Test
    fun transactionHistoryAndPending() {
        val (driver, signIn) = Account.signIn(backend, balance = 0.0)
        backend.addTransaction(driver.id, 300.0, "Bank transfer top-up", "deposit")
        val booking = backend.addBooking(7, listOf(Triple("Siam Paragon", 13.7462, 100.5347), Triple("Chatuchak Market", 13.7999, 100.55)), 350.0, assignedDriverId = driver.id)
        backend.acceptBookingAs(driver.id, booking.id)
        backend.deliverBooking(booking.id)
        backend.holdEarning(booking.id)
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(AppHost.runUntil { AppHost.shows(hub, "Transaction history") })
        Account.tapText(hub, "Transaction history")
        assertTrue(AppHost.runUntil { Account.dialogTexts(hub, "transaction_history")?.contains("Bank transfer top-up") == true })
        val history = Account.dialogTexts(hub, "transaction_history")!!
        assertTrue(history.toString(), history.contains("Commission for booking ${booking.code}"))

        val dialog = (Account.fragment(hub, "transaction_history") as androidx.fragment.app.DialogFragment).requireDialog()
        dialog.findViewById<Spinner>(R.id.spinner_type).setSelection(3)
        assertTrue(AppHost.runUntil { Account.dialogTexts(hub, "transaction_history")?.any { it.contains("ID: ${booking.id}") } == true })
        assertFalse(Account.dialogTexts(hub, "transaction_history")!!.contains("Bank transfer top-up"))
    }

    /** Scrolled to its end, the Pending filter loads its next page into the same list. */
    @Test
    fun pendingLoadsItsNextPage() {
        val (driver, signIn) = Account.signIn(backend, balance = 0.0)
        // 26 held earnings: the first page holds 25, the second the oldest one.
        val bookings = (1..26).map {
            val booking = backend.addBooking(7, listOf(Triple("Siam Paragon", 13.7462, 100.5347), Triple("Chatuchak Market", 13.7999, 100.55)), 350.0, assignedDriverId = driver.id)
            backend.acceptBookingAs(driver.id, booking.id)
            backend.deliverBooking(booking.id)
            backend.holdEarning(booking.id)
            booking
        }
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(AppHost.runUntil { AppHost.shows(hub, "Transaction history") })
        Account.tapText(hub, "Transaction history")
        // The history's first page is in before the filter changes (a later answer would take the list back).
        assertTrue(AppHost.runUntil { Account.dialogTexts(hub, "transaction_history")?.any { it.startsWith("Commission for booking") } == true })
        val dialog = (Account.fragment(hub, "transaction_history") as androidx.fragment.app.DialogFragment).requireDialog()
        dialog.findViewById<Spinner>(R.id.spinner_type).setSelection(3)
        val list = dialog.findViewById<ListView>(R.id.detail_listview)
        fun rows() = ((list.adapter as? HeaderViewListAdapter)?.wrappedAdapter ?: list.adapter) as? PendingTransactionAdapter
        assertTrue(AppHost.runUntil { rows()?.count == 25 })

        // The driver drags the list slowly at its end and lets go.
        list.setSelection(list.count - 1)
        assertTrue(AppHost.runUntil { list.lastVisiblePosition == list.count - 1 })
        val t = SystemClock.uptimeMillis()
        val x = list.width / 2f
        val y = list.height / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..8) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x, y - i * 5f, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1_800, MotionEvent.ACTION_UP, x, y - 40f, 0))

        assertTrue("rows: ${rows()?.count}", AppHost.runUntil { rows()?.count == 26 })
        assertEquals(bookings.first().id.toString(), rows()!!.pendingDataHistoryModelList.last().id)
    }

    /** Plus raises the maintaining hold by the settings' step, and the server keeps it. */
    @Test
    fun maintainingHoldGoesUpByTheStep() {
        backend.putSettings(mapOf("default_maintaining_hold_amount" to 100.0, "amount_to_edit_maintaining_hold" to 50.0))
        val (driver, signIn) = Account.signIn(backend, balance = 500.0) { maintainingHold = 150.0 }
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(Account.settingsLoaded { it.amountUnitMaintainingHold == 50f })
        assertTrue(AppHost.runUntil { AppHost.shows(hub, "Maintaining hold") })
        Account.tapText(hub, "Maintaining hold")
        assertTrue(AppHost.runUntil { Account.dialogTexts(hub, "maintaining_hold")?.contains("THB 150") == true })
        AppHost.dialog()!!.findViewById<android.view.View>(R.id.ic_plus_maintain_hold).performClick()
        assertTrue(AppHost.runUntil { backend.driver(driver.id).maintainingHold == 200.0 })
        assertTrue(Account.dialogTexts(hub, "maintaining_hold")!!.contains("THB 200"))
        // Closing the sheet reloads the wallet with the new hold.
        AppHost.dialog()!!.findViewById<android.view.View>(R.id.nav_btn_back).performClick()
        assertTrue(AppHost.runUntil { text(hub, R.id.tv_processing_credit) == "THB 200" })
    }

    /** The hold never goes below the settings' minimum: minus there sends nothing. */
    @Test
    fun maintainingHoldStopsAtTheMinimum() {
        backend.putSettings(mapOf("default_maintaining_hold_amount" to 100.0, "amount_to_edit_maintaining_hold" to 50.0))
        val (driver, signIn) = Account.signIn(backend, balance = 500.0) { maintainingHold = 100.0 }
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(Account.settingsLoaded { it.amountUnitMaintainingHold == 50f })
        assertTrue(AppHost.runUntil { AppHost.shows(hub, "Maintaining hold") })
        Account.tapText(hub, "Maintaining hold")
        assertTrue(AppHost.runUntil { Account.dialogTexts(hub, "maintaining_hold")?.contains("THB 100") == true })
        val minus = AppHost.dialog()!!.findViewById<android.view.View>(R.id.ic_minus_maintain_hold)
        assertFalse(minus.isEnabled)
        minus.performClick()
        AppHost.runUntil(1_000) { false }
        assertEquals(100.0, backend.driver(driver.id).maintainingHold, 0.0)
        assertTrue(Account.dialogTexts(hub, "maintaining_hold")!!.contains("THB 100"))
    }

    /** Opened while no settings are stored, the maintaining hold sheet shows the driver's hold. */
    @Test
    fun maintainingHoldOpensWithoutStoredSettings() {
        val (_, signIn) = Account.signIn(backend, balance = 500.0) { maintainingHold = 150.0 }
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(Account.settingsLoaded())
        assertTrue(AppHost.runUntil { AppHost.shows(hub, "Maintaining hold") })
        runBlocking { DataStoreHelper.dataStore.edit { it.remove(stringPreferencesKey("HAWK_SETTINGS")) } }
        assertTrue(AppHost.runUntil { DataStoreHelper.get<SettingsModel>("HAWK_SETTINGS") == null })
        Account.tapText(hub, "Maintaining hold")
        assertTrue(AppHost.runUntil { Account.dialogTexts(hub, "maintaining_hold")?.contains("THB 150") == true })
    }

    /** With the security bond on, its option shows the bond's balance and history. */
    @Test
    fun securityBondShowsBalanceAndHistory() {
        backend.putSettings(mapOf("security_bond" to true))
        val (driver, signIn) = Account.signIn(backend, balance = 300.0) {
            securityBondTarget = 1000.0
            securityBondChargePercent = 5.0
        }
        backend.addSecurityBondTransaction(driver.id, 250.0, "Security bond from booking earnings")
        backend.addTransaction(driver.id, 300.0, "Bank transfer top-up", "deposit")
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(Account.settingsLoaded { it.security_bond == true })
        Account.drawer(hub, R.id.nav_drawer_btn_my_wallet)
        assertTrue(walletOption(hub, "Security bond"))
        Account.tapText(hub, "Security bond")
        assertTrue(AppHost.runUntil { Account.dialogTexts(hub, "security_bond")?.contains("Security bond from booking earnings") == true })
        val bond = Account.dialogTexts(hub, "security_bond")!!
        assertTrue(bond.toString(), bond.containsAll(listOf("THB 250", "THB 750", "5% of each booking fare is kept as a security bond.")))
        assertFalse(bond.contains("Bank transfer top-up"))
    }

    /** Early payout and the info centre open their web pages, the payout form filled in. */
    @Test
    fun earlyPayoutAndInfoCentreOpenTheirPages() {
        backend.putSettings(mapOf("request_early_payout_link" to "https://payout.example/form", "wallet_info_center_link" to "https://wallet.example/info"))
        val (driver, signIn) = Account.signIn(backend, balance = 800.0) { maintainingHold = 100.0 }
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        assertTrue(Account.settingsLoaded { it.walletInfoCenterLink != null })
        Account.drawer(hub, R.id.nav_drawer_btn_my_wallet)
        assertTrue(walletOption(hub, "Request early payout"))
        Account.tapText(hub, "Request early payout")
        val payout = AppHost.waitStarted()!!
        assertEquals(WebViewActivity::class.java.name, payout.component?.className)
        val url = payout.getStringExtra("BUNDLE_WEBVIEW_URL")!!
        assertTrue(url, url.startsWith("https://payout.example/form?driverType="))
        assertTrue(url, url.contains("&driverId=${driver.id}&") && url.contains("&remainingBalance=800&maintainingBalance=100"))

        assertTrue(walletOption(hub, "Wallet info center"))
        Account.tapText(hub, "Wallet info center")
        assertEquals("https://wallet.example/info", AppHost.waitStarted()?.getStringExtra("BUNDLE_WEBVIEW_URL"))
    }

    /**
     * The performances section shows this week's earnings of the driver's completed
     * bookings, and its earning history pages through the weeks before.
     */
    @Test
    fun performancesShowEarningHistory() {
        val (driver, signIn) = Account.signIn(backend)
        // A booking completed now and one in each of the 26 weeks before: the history's first
        // page holds 25 weeks, its second the other 2.
        val now = System.currentTimeMillis() / 1000
        for (week in 0..26) {
            val booking = backend.addBooking(7, listOf(Triple("Siam Paragon", 13.7462, 100.5347), Triple("Chatuchak Market", 13.7999, 100.55)), 400.0, assignedDriverId = driver.id)
            backend.acceptBookingAs(driver.id, booking.id)
            backend.deliverBooking(booking.id)
            backend.changeBooking(booking.id) { completedAt = now - week * 7 * 86400L }
        }
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_MY_WALLET)
        Account.drawer(hub, R.id.nav_drawer_btn_my_performances)
        assertTrue(AppHost.runUntil { text(hub, R.id.fragment_my_performances_total_earned_1_textview) == "THB 360" })
        assertEquals("1\nCompleted", text(hub, R.id.fragment_my_performances_compeleted_button))

        hub.findViewById<android.view.View>(R.id.fragment_my_performances_earning_history_button).performClick()
        val list = { AppHost.dialog()?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.dialog_earning_history_earning_detail_listview) }
        assertTrue(AppHost.runUntil { list()?.adapter?.itemCount == 25 && Account.texts(AppHost.dialog()!!.window!!.decorView).contains("THB 360") })
        list()!!.scrollBy(0, 100_000)
        assertTrue(AppHost.runUntil { list()?.adapter?.itemCount == 27 })
    }
}
