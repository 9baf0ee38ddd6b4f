/*
 * Watches two child lists of one driver's node in Firebase Realtime Database: unsubmitted bookings
 * and unverified bookings. Each list has its own Firebase listener, one callback slot and an
 * AtomicBoolean flag. A listenerX call stores the callback and attaches the Firebase listener only
 * if the flag is clear. A removeX call clears the callback, resets the flag and detaches the
 * listener. Each snapshot becomes the list of its child keys. Both conversion failures and
 * cancellations reach the callback's onError.
 */
package com.lanlatix.driver.util

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * An instance is tied to one driver. For example, driverId "42" points at
 * production/driver_pod_trackings/42.
 */
class NewGenPODFirebaseData(driverId: String) {

    companion object {
        private const val FIREBASE_DRIVER_POD_TRACKING_CHANNEL = "driver_pod_trackings"
        private const val FIREBASE_DRIVER_POD_TRACKING_UNSUBMIT_CHANNEL = "unsubmit/bookings"
        private const val FIREBASE_DRIVER_POD_TRACKING_UNVERIFIED_CHANNEL = "unverified/bookings"
    }


    private val database = FirebaseDatabase.getInstance()
        .getReference("production/$FIREBASE_DRIVER_POD_TRACKING_CHANNEL/$driverId")

    /**
     * There is one slot per list. The Firebase listeners read the field on every event, so a newer
     * callback replaces the older one from the next event on.
     */
    private var unSubmitValueChangeListener: UnSubmitValueChangeListener? = null
    private var unVerifiedValueChangeListener: UnVerifiedValueChangeListener? = null

    // unsubmit bookings
    private val isListenUnSubmitValueChange = AtomicBoolean(false)
    /**
     * Firebase calls this once with the current data right after attach, then again on every
     * change under unsubmit/bookings.
     */
    private val firebaseUnSubmitValueListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            @Suppress("TooGenericExceptionCaught")
            try {
                // Only child keys are kept; their values are ignored. Children b1 and b2 give
                // ["b1", "b2"], and a missing node gives an empty list.
                val unSubmits = dataSnapshot.children
                    .mapNotNull { it.key }
                    .toList()
                unSubmitValueChangeListener?.onValueChange(unSubmits)
            } catch (error: Exception) {
                unSubmitValueChangeListener?.onError(error)
            }
        }

        // The DatabaseError is turned into an exception so that both failure paths report through
        // onError(Throwable).
        override fun onCancelled(databaseError: DatabaseError) {
            unSubmitValueChangeListener?.onError(databaseError.toException())
        }
    }

    // unverified bookings
    private val isListenUnVerifiedValueChange = AtomicBoolean(false)
    /**
     * Works the same as the unsubmit listener, but reads unverified/bookings.
     */
    private val firebaseUnVerifiedValueListener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            @Suppress("TooGenericExceptionCaught")
            try {
                val unVerified = dataSnapshot.children
                    .mapNotNull { it.key }
                    .toList()
                unVerifiedValueChangeListener?.onValueChange(unVerified)
            } catch (error: Exception) {
                unVerifiedValueChangeListener?.onError(error)
            }
        }

        override fun onCancelled(databaseError: DatabaseError) {
            unVerifiedValueChangeListener?.onError(databaseError.toException())
        }
    }

    fun listenerUnSubmitValueChange(listener: UnSubmitValueChangeListener) {
        this.unSubmitValueChangeListener = listener
        // The flag stops the same ValueEventListener from being attached twice. A repeated call
        // only swaps the callback, and one Firebase registration stays.
        if (!isListenUnSubmitValueChange.get()) {
            isListenUnSubmitValueChange.set(true)
            database.child(FIREBASE_DRIVER_POD_TRACKING_UNSUBMIT_CHANNEL)
                .addValueEventListener(firebaseUnSubmitValueListener)
        }
    }

    fun listenerUnVerifiedValueChange(listener: UnVerifiedValueChangeListener) {
        this.unVerifiedValueChangeListener = listener
        if (!isListenUnVerifiedValueChange.get()) {
            isListenUnVerifiedValueChange.set(true)
            database.child(FIREBASE_DRIVER_POD_TRACKING_UNVERIFIED_CHANNEL)
                .addValueEventListener(firebaseUnVerifiedValueListener)
        }
    }

    /**
     * The callback is cleared before detaching, so an event delivered in between finds null and is
     * dropped.
     */
    fun removeUnSubmitValueChangeListener() {
        this.unSubmitValueChangeListener = null
        isListenUnSubmitValueChange.set(false)
        database.child(FIREBASE_DRIVER_POD_TRACKING_UNSUBMIT_CHANNEL)
            .removeEventListener(firebaseUnSubmitValueListener)
    }

    fun removeUnVerifiedValueChangeListener() {
        this.unVerifiedValueChangeListener = null
        isListenUnVerifiedValueChange.set(false)
        database.child(FIREBASE_DRIVER_POD_TRACKING_UNVERIFIED_CHANNEL)
            .removeEventListener(firebaseUnVerifiedValueListener)
    }

    interface UnSubmitValueChangeListener {
        /**
         * Declared so that Java implementations may throw it. onDataChange catches it as Exception
         * and routes it to onError.
         */
        @Throws(InterruptedException::class)
        fun onValueChange(unSubmitBookingIds: List<String>)
        fun onError(throwable: Throwable)
    }

    interface UnVerifiedValueChangeListener {
        fun onValueChange(unVerifiedBookingIds: List<String>)
        fun onError(throwable: Throwable)
    }
}
