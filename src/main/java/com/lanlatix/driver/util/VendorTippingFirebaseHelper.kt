package com.lanlatix.driver.util

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import java.util.HashMap

/**
 * Keeps at most one database reference and one listener per booking key; both maps share the same
 * keys.
 */
object VendorTippingFirebaseHelper {
    private val hashMapDbRef = HashMap<String, DatabaseReference>()
    private val hashMapChildEvent = HashMap<String, ChildEventListener>()


    /**
     * Listen vendor tipping event state
     *
     * @param bookingId task id
     * @param onDataChanged: function will be called when vendor tipping state changed
     */
    fun listenVendorTipping(bookingId: String?,
                            onDataRemoved : (() -> Unit)? = null,
                            onDataChanged : (() -> Unit)? = null) {
        //Remove event listener if it already exist.
        removeEventListenerForBooking(bookingId)
        //Create new event
        val firebaseDatabase = FirebaseDatabase.getInstance()
        // A null bookingId becomes the literal segment "null" in this path.
        val eventPath = "production/events/vendor_tippings/$bookingId"
        Dlog.d(eventPath)
        val databaseReference = firebaseDatabase.getReference(eventPath)
        //Save event listener and child event listener
        hashMapDbRef[bookingId.toString()] = databaseReference
        val eventListener = object : ChildEventListener {
            // The initial load of existing children also arrives as onChildAdded, so onDataChanged
            // fires once per child already present.
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                onDataChanged?.invoke()
            }

            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
                onDataChanged?.invoke()
            }

            override fun onChildRemoved(snapshot: DataSnapshot) {
                onDataRemoved?.invoke()
            }

            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
            }

            override fun onCancelled(error: DatabaseError) {
            }
        }
        // The listener must be kept so it can later be detached from the same reference.
        val childEventListener: ChildEventListener = databaseReference.addChildEventListener(eventListener)
        hashMapChildEvent[bookingId.toString()] = childEventListener
    }

    /**
     * Check if a booking is listening firebase event or not
     *
     * @param bookingId
     * @return True if there is a vendor tipping event, False if not.
     */
    fun isListening(bookingId: String?): Boolean {
        // This is true from listenVendorTipping until the booking's listener is removed.
        return hashMapChildEvent.containsKey(bookingId.toString())
    }

    /**
     * Remove firebase event
     *
     * @param bookingId
     */
    fun removeEventListenerForBooking(bookingId: String?) {
        // Detaches the listener only when a reference exists, then drops both entries; unknown ids
        // do nothing.
        val oldRef = hashMapDbRef[bookingId.toString()]
        if (oldRef != null) {
            hashMapChildEvent[bookingId.toString()]?.let { oldRef.removeEventListener(it) }
            hashMapChildEvent.remove(bookingId.toString())
        }
        hashMapDbRef.remove(bookingId.toString())
    }


    /**
     * Remove all firebase event
     */
    fun removeAllEventListener() {
        // Every listener is detached before the maps are cleared, because a listener left attached
        // would keep firing.
        for (entry in hashMapDbRef.entries) {
            hashMapChildEvent[entry.key]?.let { entry.value.removeEventListener(it) }
        }
        hashMapDbRef.clear()
        hashMapChildEvent.clear()
    }
}
