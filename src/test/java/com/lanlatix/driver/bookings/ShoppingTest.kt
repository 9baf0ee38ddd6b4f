package com.lanlatix.driver.bookings

import android.Manifest
import android.os.Parcel
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.lanlatix.driver.R
import com.lanlatix.driver.activity.BookingManagerActivity
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.backend.Backend
import com.lanlatix.driver.backend.BookingRecord
import com.lanlatix.driver.data.booking.model.shopping.firebase.CustomerOrder
import com.lanlatix.driver.data.booking.model.shopping.firebase.CustomerOrderItem
import com.lanlatix.driver.data.booking.model.shopping.firebase.DriverUpdated
import com.lanlatix.driver.data.booking.model.shopping.firebase.DriverUpdatedItem
import com.lanlatix.driver.fragment.ShoppingFragment
import com.lanlatix.driver.start.AppHost
import com.lanlatix.driver.start.FullScreenIntentShadow
import com.lanlatix.driver.start.PlayServicesShadow
import com.twilio.conversations.CallbackListener
import com.twilio.conversations.Conversation
import com.twilio.conversations.ConversationsService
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

/** A shopping booking: the customer's list, the driver's answers and prices, the totals against the allowed funds. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class, FullScreenIntentShadow::class])
class ShoppingTest {
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
    }

    @After
    fun tearDown() {
        // The order nodes live in the process-wide database stand-in.
        FirebaseDatabase.getInstance().getReference("production/shopping_orders").removeValue()
        AppHost.runUntil(200) { false }
        AppHost.stop(backend)
    }

    /** The shopping screen of a taken shopping booking, opened from the booking manager. */
    private fun shoppingScreen(allowedFunds: Double): Pair<BookingRecord, BookingManagerActivity> {
        val (driver, signIn) = Bookings.signIn(backend)
        val booking = Bookings.taken(backend, driver)
        backend.addShoppingOrder(booking.id, listOf(Triple("Singha", "Soda water, 6-pack", 2L)), allowedFunds)
        val manager = Bookings.manage(backend, signIn, booking)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { manager.findViewById<View>(R.id.shoppingButton)?.isShown == true })
        // The chat signs in with the driver; the shopping screen looks up the booking's chat as it opens.
        assertTrue(AppHost.runUntil { MainApplication.instance.basicClient.chatClient != null })
        Bookings.click(manager, R.id.shoppingButton)
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil {
            manager.currentFragment is ShoppingFragment && AppHost.shows(manager, "Soda water, 6-pack")
        })
        return booking to manager
    }

    /** The driver answers the first item: same brand, same quantity, and the unit price typed in. */
    private fun answerItem(manager: BookingManagerActivity, price: String) {
        val row = manager.findViewById<RecyclerView>(R.id.rcv_shopping).getChildAt(0)
        row.findViewById<View>(R.id.tv_yes_same_brand).performClick()
        row.findViewById<View>(R.id.tv_yes_same_quantity).performClick()
        row.findViewById<EditText>(R.id.edPrice).setText(price)
    }

    /** The value at [path] of the order's node, as the customer's side reads it. */
    private fun node(bookingId: Int, path: String): Any? {
        var value: Any? = null
        var read = false
        FirebaseDatabase.getInstance().getReference("production/shopping_orders/$bookingId/$path")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    value = dataSnapshot.value
                    read = true
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    read = true
                }
            })
        AppHost.runUntil(2_000) { read }
        return value
    }

    /** The customer's item shows; the driver's answers and price reach the order node and the total. */
    @Test
    fun buyTheCustomersItems() {
        val (booking, manager) = shoppingScreen(allowedFunds = 200.0)
        assertTrue(AppHost.screen(manager).toString(), AppHost.shows(manager, "Singha") && AppHost.shows(manager, "Quantity: 2"))
        answerItem(manager, "45")
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil {
            node(booking.id, "driver_updated/items/item1/status") == "confirmed" &&
                (node(booking.id, "driver_updated/items/item1/price") as? Number)?.toDouble() == 45.0
        })
        assertTrue(AppHost.runUntil { (node(booking.id, "driver_updated/total") as? Number)?.toDouble() == 90.0 })
        assertTrue(manager.findViewById<TextView>(R.id.tv_total).text.contains("90"))
        assertFalse(manager.findViewById<View>(R.id.tv_warning).isShown)
        // The price summary adds up the confirmed items.
        Bookings.click(manager, R.id.tv_price_summary)
        val summary = { (manager.currentFragment as ShoppingFragment).childFragmentManager.findFragmentByTag("PriceSummary")?.view }
        assertTrue(AppHost.runUntil { summary()?.isShown == true })
        assertTrue(summary()!!.findViewById<TextView>(R.id.tv_total).text.contains("90"))
    }

    /** A total above the customer's allowed funds shows the warning and keeps checkout off. */
    @Test
    fun totalOverTheAllowedFunds() {
        val (booking, manager) = shoppingScreen(allowedFunds = 100.0)
        answerItem(manager, "60")
        assertTrue(AppHost.runUntil { (node(booking.id, "driver_updated/total") as? Number)?.toDouble() == 120.0 })
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { manager.findViewById<View>(R.id.tv_warning).isShown })
        assertTrue(manager.findViewById<TextView>(R.id.tv_warning).text.contains("20"))
        assertFalse(manager.findViewById<View>(R.id.bt_confirm_checkout).isEnabled)
    }

    /** Shopping bags (fee times count) add to the items' price and a discount comes off the total. */
    @Test
    fun bagsAndDiscountInTheTotal() {
        val (booking, manager) = shoppingScreen(allowedFunds = 500.0)
        answerItem(manager, "45")
        assertTrue(AppHost.runUntil { (node(booking.id, "driver_updated/total") as? Number)?.toDouble() == 90.0 })
        Bookings.click(manager, R.id.tv_add_or_edit_shopping_bags)
        val bags = manager.findViewById<EditText>(R.id.ed_shopping_bags)
        bags.setText("2")
        Bookings.click(manager, R.id.iv_add_bags)
        bags.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Bookings.click(manager, R.id.tv_add_or_edit_discount)
        val discount = manager.findViewById<EditText>(R.id.ed_discount)
        discount.setText("10")
        discount.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // 2 x 45 for the items, 2 bags at 2, less 10.
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { (node(booking.id, "driver_updated/total") as? Number)?.toDouble() == 84.0 })
        assertTrue((node(booking.id, "driver_updated/shopping_bag_quantity") as? Number)?.toInt() == 2)
        assertTrue(manager.findViewById<TextView>(R.id.tv_total).text.contains("84"))
    }

    /** A chat message the driver has not read yet marks the current stop's row in the shopping screen's contacts. */
    @Test
    fun contactsMarkTheUnreadChat() {
        backend.putSettings(mapOf("customer_service_phone_number" to "+6620000000", "enabled_chat_feature" to true))
        val (booking, manager) = shoppingScreen(allowedFunds = 200.0)
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CALL_PHONE)
        val channel = manager.getString(R.string.unique_name_chat_channel, booking.id.toString(), booking.driverId.toString())
        // The driver has read the chat up to now; then the customer writes.
        var read = false
        MainApplication.instance.basicClient.chatClient!!.getConversation(channel, CallbackListener<Conversation> {
            it.setLastReadMessageIndex(-1, CallbackListener<Long> { read = true })
        })
        assertTrue(AppHost.runUntil { read })
        ConversationsService.sendMessage(channel, "customer_${booking.id}", "Is the soda cold?")
        val shopping = manager.currentFragment as ShoppingFragment
        shopping.requireView().findViewById<View>(R.id.iv_call).performClick()
        val row = { (shopping.childFragmentManager.findFragmentByTag("contact_dialog") as? DialogFragment)?.view?.findViewById<View>(R.id.layoutCurrentDestination) }
        assertTrue(AppHost.screen(manager).toString(), AppHost.runUntil { row()?.isShown == true })
        assertTrue(AppHost.runUntil { row()!!.findViewById<View>(R.id.layout_unread).isShown })
    }

    /** The driver's answers passed through a Parcel (an intent extra, saved state) keep the item each answers. */
    @Test
    fun driverAnswersSurviveAParcel() {
        val item = Gson().fromJson(
            """{"id":"item1","brand":"Singha","photo_url":"https://photos.example/1.jpg","photo_id":5,"quantity":2,"status":"confirmed","price":45.0}""",
            DriverUpdatedItem::class.java
        )
        val parcel = Parcel.obtain()
        DriverUpdated(total = 90.0, items = mapOf("item1" to item)).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val back = DriverUpdated.CREATOR.createFromParcel(parcel).items!!.getValue("item1")
        parcel.recycle()
        assertEquals(
            listOf("item1", "Singha", "https://photos.example/1.jpg", 5L, 2L, "confirmed", 45.0),
            listOf(back.id, back.brand, back.photoUrl, back.photoId, back.quantity, back.status, back.price)
        )
    }

    /** The customer's list passed through a Parcel keeps each item's brand and quantity. */
    @Test
    fun customersItemsSurviveAParcel() {
        val item = Gson().fromJson(
            """{"id":"item1","brand":"Singha","quantity":2,"status":"pending","description":"Soda water, 6-pack"}""",
            CustomerOrderItem::class.java
        )
        val parcel = Parcel.obtain()
        CustomerOrder(customerId = 3L, items = mapOf("item1" to item)).writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val back = CustomerOrder.CREATOR.createFromParcel(parcel).items!!.getValue("item1")
        parcel.recycle()
        assertEquals(
            listOf("item1", "Singha", 2L, "pending", "Soda water, 6-pack"),
            listOf(back.id, back.brand, back.quantity, back.status, back.description)
        )
    }
}
