package com.lanlatix.driver.util

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.lanlatix.driver.data.booking.model.shopping.firebase.CustomerOrder

/**
 * The live shopping order of a booking, shared with the customer through the realtime database
 * under production/shopping_orders/<bookingId>: the customer's order ("customer_order"), the
 * money the customer allows ("allowed_fund") and what the driver bought ("driver_updated").
 */
class ShoppingOrderFirebaseData(bookingId: String) {

    interface CustomerOrderValueChangeListener {
        fun onValueChange(order: CustomerOrder?)

        fun onError(throwable: Throwable)
    }

    interface AllowedFundChangeListener {
        fun onValueChange(allowedFund: Double?)

        fun onError(throwable: Throwable)
    }

    private val gson = Gson()
    private val orderReference = FirebaseDatabase.getInstance()
        .getReference("production/$SHOPPING_ORDER_CHANNEL/$bookingId")

    private var customerOrderListener: CustomerOrderValueChangeListener? = null
    private var allowedFundListener: AllowedFundChangeListener? = null

    private val customerOrderValueListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            try {
                customerOrderListener?.onValueChange(decode(dataSnapshot.value, CustomerOrder::class.java))
            } catch (error: Exception) {
                customerOrderListener?.onError(error)
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
            customerOrderListener?.onError(databaseError.toException())
        }
    }

    private val allowedFundValueListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            allowedFundListener?.onValueChange((dataSnapshot.value as? Number)?.toDouble())
        }

        override fun onCancelled(databaseError: DatabaseError) {
            allowedFundListener?.onError(databaseError.toException())
        }
    }

    /**
     * Reads the child [key] once and hands it, decoded as [type], to [onSuccess]; a node not
     * written yet decodes as an empty object. A read error goes to [onError].
     */
    fun <T> getData(key: String, type: Class<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
        orderReference.child(key).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val value = try {
                    decode(dataSnapshot.value ?: emptyMap<String, Any>(), type)
                } catch (error: Exception) {
                    onError(error)
                    return
                }
                if (value == null) onError(IllegalStateException("No data at $key")) else onSuccess(value)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                onError(databaseError.toException())
            }
        })
    }

    /**
     * Sets one field of the driver's node; null removes it.
     */
    fun writeDriverNode(key: String, value: Any?) {
        orderReference.child(DRIVER_UPDATED_NODE).child(key).setValue(value)
    }

    /**
     * Sets several fields of the driver's node at once; null values remove their field.
     */
    fun writeDriverNode(data: Map<String, Any?>) {
        orderReference.child(DRIVER_UPDATED_NODE).updateChildren(data)
    }

    /**
     * Sets one field of one item the driver bought (driver_updated/items/<itemId>); null removes
     * it.
     */
    fun writeDriverItemNode(itemId: String, key: String, value: Any?) {
        orderReference.child(DRIVER_UPDATED_NODE).child(ITEMS_NODE).child(itemId).child(key).setValue(value)
    }

    /**
     * Sets several fields of one item the driver bought at once; null values remove their field.
     */
    fun writeDriverItemNode(itemId: String, data: Map<String, Any?>) {
        orderReference.child(DRIVER_UPDATED_NODE).child(ITEMS_NODE).child(itemId).updateChildren(data)
    }

    /**
     * Removes one item from what the driver bought.
     */
    fun deleteDriverItemData(itemId: String) {
        orderReference.child(DRIVER_UPDATED_NODE).child(ITEMS_NODE).child(itemId).removeValue()
    }

    fun listenerCustomerOrderValueChange(listener: CustomerOrderValueChangeListener) {
        customerOrderListener = listener
        orderReference.child(CUSTOMER_ORDER_NODE).removeEventListener(customerOrderValueListener)
        orderReference.child(CUSTOMER_ORDER_NODE).addValueEventListener(customerOrderValueListener)
    }

    fun listenerAllowedFundValueChange(listener: AllowedFundChangeListener) {
        allowedFundListener = listener
        orderReference.child(ALLOWED_FUND_NODE).removeEventListener(allowedFundValueListener)
        orderReference.child(ALLOWED_FUND_NODE).addValueEventListener(allowedFundValueListener)
    }

    fun removeCustomerOrderValueChange() {
        customerOrderListener = null
        orderReference.child(CUSTOMER_ORDER_NODE).removeEventListener(customerOrderValueListener)
    }

    fun removeAllowedFundValueChange() {
        allowedFundListener = null
        orderReference.child(ALLOWED_FUND_NODE).removeEventListener(allowedFundValueListener)
    }

    /**
     * The database gives plain maps and lists; they are turned into [type] through its JSON
     * field names.
     */
    private fun <T> decode(value: Any?, type: Class<T>): T? =
        value?.let { gson.fromJson(gson.toJsonTree(it), type) }

    companion object {
        private const val SHOPPING_ORDER_CHANNEL = "shopping_orders"
        private const val DRIVER_UPDATED_NODE = "driver_updated"
        private const val ITEMS_NODE = "items"
        private const val CUSTOMER_ORDER_NODE = "customer_order"
        private const val ALLOWED_FUND_NODE = "allowed_fund"
    }
}
