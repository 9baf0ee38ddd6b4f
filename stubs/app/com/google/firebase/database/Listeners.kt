// Stand-in for the listener types of Firebase Realtime Database (com.google.firebase:firebase-database,
// not served): ValueEventListener and ChildEventListener.
package com.google.firebase.database

/** Hears the whole value at a location: once at once, then after each change. */
interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

/**
 * Hears the direct children of a location: every existing child as added at once, then each
 * child added, changed or removed. previousChildName is the key of the child just before it in
 * key order, or null for the first.
 */
interface ChildEventListener {
    fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildRemoved(snapshot: DataSnapshot)
    fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?)
    fun onCancelled(error: DatabaseError)
}
