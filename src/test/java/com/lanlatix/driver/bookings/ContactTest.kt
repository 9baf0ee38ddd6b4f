package com.lanlatix.driver.bookings

import android.Manifest
import android.content.Intent
import android.view.View
import com.lanlatix.driver.R
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The contact picker of an ongoing booking (call or chat with the people of the booking). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class ContactTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        backend.putSettings(mapOf("customer_service_phone_number" to "+6620000000", "enabled_chat_feature" to true))
    }

    @After
    fun tearDown() = AppHost.stop(backend)

    /** The phone button lists the pickup contact and CS; the contact's call button dials the contact. */
    @Test
    fun callThePickupContact() {
        // The customer named who meets the driver at the pickup (Mali).
        val (_, _, manager) = Bookings.withPickupContact(backend)
        val contacts = Bookings.openContacts(manager)
        val pickupRow = contacts.findViewById<View>(R.id.layoutCurrentDestination)
        assertTrue(Bookings.texts(pickupRow).toString(), Bookings.texts(pickupRow).any { it.contains("Mali") })
        assertTrue(Bookings.texts(contacts.findViewById(R.id.layoutCsContact)).any { it.contains(manager.getString(R.string.txt_lanlatix_cs)) })
        pickupRow.findViewById<View>(R.id.iv_call).performClick()
        var call: Intent? = null
        assertTrue(AppHost.runUntil { shadowOf(AppHost.app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CALL }?.also { call = it } != null })
        assertEquals("tel:+66833333333", call!!.dataString)
    }

    /** Without the phone permission the button asks for it and shows no picker. */
    @Test
    fun askForThePhonePermissionFirst() {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        shadowOf(AppHost.app).denyPermissions(Manifest.permission.CALL_PHONE)
        val manager = Bookings.manage(backend, signIn, booking)
        assertTrue(AppHost.runUntil { AppHost.shows(manager, manager.getString(R.string.booking_item_lbl_arrival)) })
        Bookings.click(manager, R.id.booking_nav_btn_phone_call_view)
        AppHost.runUntil(300) { false }
        val request = shadowOf(manager).lastRequestedPermission
        assertTrue(request?.requestedPermissions?.contains(Manifest.permission.CALL_PHONE) == true)
        assertNull(Bookings.contactDialog(manager))
    }

    /** CS has no call button in the picker; its chat opens the driver hotline. */
    @Test
    fun chatWithCustomerService() {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CALL_PHONE)
        val manager = Bookings.manage(backend, signIn, booking)
        val cs = Bookings.openContacts(manager).findViewById<View>(R.id.layoutCsContact)
        assertFalse(cs.findViewById<View>(R.id.iv_call).isShown)
        cs.findViewById<View>(R.id.iv_chat).performClick()
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil {
            manager.supportFragmentManager.findFragmentByTag("driver_hotLine")?.isVisible == true
        })
    }
}
