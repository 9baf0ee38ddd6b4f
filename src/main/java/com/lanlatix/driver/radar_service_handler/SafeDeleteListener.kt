/*
 * A value listener that deletes the watched reference only when it holds data. An empty node goes
 * straight to the completion listener, so callers get one completion callback either way.
 */
package com.lanlatix.driver.radar_service_handler

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class SafeDeleteListener(
    private val databaseReference: DatabaseReference,
    private val completionListener: DatabaseReference.CompletionListener,
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        try {
            if (dataSnapshot.value != null) {
                databaseReference.removeValue(completionListener)
            } else {
                // A null error makes an already-empty node look like a successful removal to the
                // caller.
                completionListener.onComplete(null, databaseReference)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
    }
}
