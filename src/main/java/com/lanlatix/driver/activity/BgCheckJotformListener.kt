/*
 * Closes the WebViewActivity once the watched database value turns non-null, but only after the
 * first snapshot. The activity's isFirstBgCheckCallback flag records whether that first snapshot
 * has already been consumed.
 */
package com.lanlatix.driver.activity

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

internal class BgCheckJotformListener(
    private val activity: WebViewActivity
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // Skip the initial snapshot; only later changes close the screen
        if (activity.isFirstBgCheckCallback) {
            activity.isFirstBgCheckCallback = false
            return
        }
        val value = dataSnapshot.value
        // A null value means the node is absent or was removed, so the screen stays open.
        if (value != null) {
            activity.finish()
        }
    }

    override fun onCancelled(error: DatabaseError) {
    }
}
