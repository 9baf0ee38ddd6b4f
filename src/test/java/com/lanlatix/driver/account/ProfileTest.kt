package com.lanlatix.driver.account

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingActivity
import com.lanlatix.driver.activity.WebViewActivity
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.DriverRecord
import com.lanlatix.driver.constant.CommonKey
import com.lanlatix.driver.data.driver.model.DriverResultModel
import com.lanlatix.driver.networking.api_wapper.DriverApi
import com.lanlatix.driver.networking.request_params.DriverParams
import com.lanlatix.driver.storage.DriverUserManager
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.lanlatix.driver.ui.screen.account_deletion.DeleteAccountFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The profile, the digital signature, and the account settings. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class ProfileTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        AppHost.freshInstall()
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    private fun profile(change: DriverRecord.() -> Unit = {}): Pair<Int, BookingActivity> {
        val (driver, signIn) = Account.signIn(backend, change = change)
        val hub = Account.hub(signIn, CommonKey.BOOKING_ACTIVITY_PROFILE)
        assertTrue(AppHost.runUntil { AppHost.shows(hub, "Somchai") })
        return driver.id to hub
    }

    /** The account settings sheet of the profile. */
    private fun accountSettings(hub: BookingActivity) {
        hub.findViewById<View>(R.id.profile_account_settings_layout).performClick()
        assertTrue(AppHost.runUntil { AppHost.dialog()?.findViewById<View>(R.id.change_password_layout) != null })
    }

    private fun swipe(view: View) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 4f
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..10) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * view.width / 20f, y + (i % 3) * 8f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x * 3, y, 0))
    }

    /** The profile shows the driver's record and vehicle; a drawn signature goes to the server. */
    @Test
    fun profileShowsTheDriverAndTakesASignature() {
        backend.putSettings(mapOf("enable_driver_digital_signature" to true))
        val photo = backend.addFile("image/jpeg", byteArrayOf(1))
        val (driverId, hub) = profile { rating = 4.5; plateNumber = "AB 1234"; vehiclePhotos["vehicle_front_image"] = photo }
        assertTrue(AppHost.shows(hub, Account.PHONE))
        assertTrue(AppHost.shows(hub, "REF$driverId"))
        assertTrue(AppHost.runUntil { AppHost.shows(hub, "4.5") && AppHost.shows(hub, "AB 1234") })
        // The vehicle's photo follows the driver's and the licence's: the driver swipes the list to it.
        val photos = hub.findViewById<RecyclerView>(R.id.profile_layout_photo_list)
        assertTrue(AppHost.runUntil { photos.scrollToPosition(photos.adapter!!.itemCount - 1); AppHost.shows(hub, "vehicle front image") })
        assertTrue(Account.settingsLoaded { it.enable_driver_digital_signature })
        assertTrue(AppHost.runUntil { hub.findViewById<View>(R.id.profile_view_signature).isShown })
        hub.findViewById<View>(R.id.profile_view_signature).performClick()
        assertTrue(AppHost.runUntil { AppHost.dialog()?.findViewById<View>(R.id.dialog_digital_signature_sign_view) != null })
        val dialog = AppHost.dialog()!!
        swipe(dialog.findViewById(R.id.dialog_digital_signature_sign_view))
        dialog.findViewById<View>(R.id.dialog_digital_signature_btn_submit).performClick()
        assertTrue(AppHost.runUntil { backend.driver(driverId).signatureUrl != null })
        assertTrue(AppHost.runUntil { !dialog.isShowing })
    }

    /** Change password with the old one and the new one twice. */
    @Test
    fun changePassword() {
        val (driverId, hub) = profile()
        accountSettings(hub)
        AppHost.dialog()!!.findViewById<View>(R.id.change_password_layout).performClick()
        assertTrue(AppHost.runUntil { AppHost.dialog()?.findViewById<View>(R.id.change_password_btn_done) != null })
        val form = AppHost.dialog()!!
        form.findViewById<EditText>(R.id.change_password_lbl_old_password).setText(Account.PASSWORD)
        form.findViewById<EditText>(R.id.change_password_lbl_new_password).setText("brandnew7")
        form.findViewById<EditText>(R.id.change_password_lbl_confirm_new_password).setText("brandnew7")
        form.findViewById<View>(R.id.change_password_btn_done).performClick()
        assertTrue(AppHost.runUntil { backend.driver(driverId).password == "brandnew7" })
        assertTrue(AppHost.runUntil { AppHost.shows(hub, hub.getString(R.string.change_password_message_password_success)) })
    }

    /** A new password typed twice differently, or a wrong old one, changes nothing. */
    @Test
    fun changePasswordChecksTheFields() {
        val (driverId, hub) = profile()
        accountSettings(hub)
        AppHost.dialog()!!.findViewById<View>(R.id.change_password_layout).performClick()
        assertTrue(AppHost.runUntil { AppHost.dialog()?.findViewById<View>(R.id.change_password_btn_done) != null })
        val form = AppHost.dialog()!!
        val old = form.findViewById<EditText>(R.id.change_password_lbl_old_password)
        val new = form.findViewById<EditText>(R.id.change_password_lbl_new_password)
        val confirm = form.findViewById<EditText>(R.id.change_password_lbl_confirm_new_password)
        old.setText(Account.PASSWORD)
        new.setText("brandnew7")
        confirm.setText("brandnew8")
        form.findViewById<View>(R.id.change_password_btn_done).performClick()
        assertEquals(hub.getString(R.string.sign_up_error_passwords_dont_match), confirm.error?.toString())

        old.setText("wrongpass")
        confirm.setText("brandnew7")
        form.findViewById<View>(R.id.change_password_btn_done).performClick()
        assertTrue(AppHost.runUntil { backend.requests.any { it.contains("password") && !it.startsWith("POST /api/v3/drivers/sign_in") } })
        AppHost.runUntil(1_500) { false }
        assertEquals(Account.PASSWORD, backend.driver(driverId).password)
    }

    /** Sign out asks first, then ends the session on the server and on the phone, and lists the driver offline. */
    @Test
    fun signOut() {
        backend.putSettings(mapOf("show_sign_out_link_on_driver_app" to true, "sign_out_disabled_before_pickup_time" to 2.0))
        val (driverId, hub) = profile()
        val drivers = "production/vehicle_types/${backend.driver(driverId).vehicleTypeId}"
        accountSettings(hub)
        assertTrue(AppHost.runUntil { AppHost.dialog()?.findViewById<View>(R.id.sign_out_layout)?.hasOnClickListeners() == true })
        AppHost.dialog()!!.findViewById<View>(R.id.sign_out_layout).performClick()
        assertTrue(AppHost.runUntil { AppHost.shows(hub, hub.getString(R.string.my_lanlatix_logout_message)) })
        Account.tapText(hub, hub.getString(R.string.my_lanlatix_logout_btn_ok))
        assertTrue(AppHost.runUntil { backend.requests.contains("DELETE /api/v3/drivers/sign_out") })
        assertTrue(AppHost.runUntil { !DriverUserManager.isLoggedIn(hub) })
        assertTrue(AppHost.runUntil { radarNode("$drivers/offline_drivers/$driverId") != null })
        assertEquals(null, radarNode("$drivers/online_drivers/$driverId"))
    }

    /** What the radar's database holds at [path], as the dispatch side reads it. */
    private fun radarNode(path: String): Any? {
        var value: Any? = null
        var read = false
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                value = snapshot.value
                read = true
            }

            override fun onCancelled(error: DatabaseError) {
                read = true
            }
        })
        AppHost.runUntil(2_000) { read }
        return value
    }

    /** Delete account sends the driver's reason, then opens the country's deletion form. */
    @Test
    fun deleteAccount() {
        backend.addDeletionReason("I found another job")
        backend.addDeletionReason("Other", other = true)
        val (_, hub) = profile()
        accountSettings(hub)
        AppHost.dialog()!!.findViewById<View>(R.id.delete_account_layout).performClick()
        assertTrue(AppHost.runUntil { Account.fragment(hub, "deleteAccountFragment") is DeleteAccountFragment })
        val sheet = Account.fragment(hub, "deleteAccountFragment") as DeleteAccountFragment
        fun window() = sheet.dialog!!.window!!.decorView
        assertTrue(AppHost.runUntil { Account.composeTexts(window()).any { it.contains("I found another job") } })
        Account.composeTap(window(), "I found another job")
        Account.composeTap(window(), hub.getString(R.string.btn_continue))
        assertTrue(AppHost.runUntil { Account.composeTexts(window()).any { it.contains(hub.getString(R.string.msg_account_deletion_confirmation)) } })
        Account.composeTap(window(), hub.getString(R.string.msg_account_deletion_confirmation))
        // Until the reasons page has left, its own Continue is the first one found.
        assertTrue(AppHost.runUntil { Account.composeTexts(window()).none { it.contains("I found another job") } })
        Account.composeTap(window(), hub.getString(R.string.btn_continue))
        assertTrue(AppHost.runUntil { backend.requests.contains("POST /api/v3/drivers/me/delete_account") })
        val form = AppHost.waitStarted()
        assertEquals(WebViewActivity::class.java.name, form?.component?.className)
        assertEquals(DeleteAccountFragment.JOTFORM_URL_THAI, form?.getStringExtra("BUNDLE_WEBVIEW_URL"))
    }

    /** The form that changes the password on the driver's record asks for the vehicles and the police clearance back. */
    @Test
    fun passwordFormAsksForVehiclesAndPoliceClearance() {
        val (driver, _) = Account.signIn(backend)
        var answer: Any? = null
        DriverApi.changePassword(AppHost.app, Account.PASSWORD, null, "new pass+7", { answer = it }, { answer = it })
        assertTrue(AppHost.runUntil { answer != null })
        assertTrue(answer.toString(), answer is DriverResultModel)
        assertEquals("new pass+7", backend.driver(driver.id).password)
        val form = DriverParams.getDataForChangePasswordRequest(Account.PASSWORD, null, "new pass+7")
        assertEquals(listOf("driver.vehicles", "th_police_clearance"), form.entries.filter { it.key == "include[]" }.map { it.value })
    }
}
