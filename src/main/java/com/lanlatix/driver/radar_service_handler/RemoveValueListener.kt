/*
 * Value listener that deletes the watched database node whenever a snapshot shows it holding data;
 * cancellations are ignored.
 */
package com.lanlatix.driver.radar_service_handler

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class RemoveValueListener(private val databaseReference: DatabaseReference) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        try {
            // A null value means the node is already absent, so no removal is issued.
            if (dataSnapshot.value != null) {
                databaseReference.removeValue()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
        // No implementation needed
    }
}
