// Stand-in for com.google.firebase.database.Query, DatabaseReference and OnDisconnect
// (firebase-database is not served): locations in the in-memory database.
package com.google.firebase.database

/**
 * Listeners hear of the current value at once and of every later change, on the main looper.
 * Children are always in key order, so orderByKey() reads the same location.
 */
open class Query internal constructor(
    internal val database: FirebaseDatabase,
    internal val path: List<String>
) {
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.repo.addValueListener(path, listener, once = false)
        return listener
    }

    /** Hears the current value once, then is dropped. */
    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        database.repo.addValueListener(path, listener, once = true)
    }

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        database.repo.addChildListener(path, listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        database.repo.removeListener(path, listener)
    }

    fun removeEventListener(listener: ChildEventListener) {
        database.repo.removeListener(path, listener)
    }

    fun orderByKey(): Query = Query(database, path)
}

/**
 * A location. Writes land at once and raise the listeners' events; a completion listener then
 * hears of it (with no error: the in-memory database has no rules). A priority is accepted and
 * not kept, as nothing here orders by it.
 */
class DatabaseReference internal constructor(database: FirebaseDatabase, path: List<String>) : Query(database, path) {

    fun interface CompletionListener {
        fun onComplete(error: DatabaseError?, ref: DatabaseReference)
    }

    /** The last key of the location, null at the root. */
    val key: String? get() = path.lastOrNull()

    fun child(pathString: String): DatabaseReference = DatabaseReference(database, path + Paths.parse(pathString))

    fun setValue(value: Any?) {
        setValue(value, null, null)
    }

    fun setValue(value: Any?, priority: Any?) {
        setValue(value, priority, null)
    }

    fun setValue(value: Any?, listener: CompletionListener?) {
        setValue(value, null, listener)
    }

    fun setValue(value: Any?, @Suppress("UNUSED_PARAMETER") priority: Any?, listener: CompletionListener?) {
        database.repo.write(path, listOf(emptyList<String>() to Nodes.fromValue(value)), listener, this)
    }

    /** Each key of [update] is a path below this location; the others children stay. */
    fun updateChildren(update: Map<String, Any?>) {
        updateChildren(update, null)
    }

    fun updateChildren(update: Map<String, Any?>, listener: CompletionListener?) {
        database.repo.write(path, update.map { (key, item) -> Paths.parse(key) to Nodes.fromValue(item) }, listener, this)
    }

    fun removeValue() {
        removeValue(null)
    }

    fun removeValue(listener: CompletionListener?) {
        database.repo.write(path, listOf(emptyList<String>() to null), listener, this)
    }

    /** Writes that the database applies when this client disconnects (FirebaseDatabase.goOffline). */
    fun onDisconnect(): OnDisconnect = OnDisconnect(this)

    override fun toString(): String = database.url + "/" + path.joinToString("/")
}

/** Writes queued for a disconnect; a completion listener hears that the write was queued. */
class OnDisconnect internal constructor(private val ref: DatabaseReference) {
    fun setValue(value: Any?, priority: Any?) {
        setValue(value, priority, null)
    }

    fun setValue(value: Any?, @Suppress("UNUSED_PARAMETER") priority: Any?, listener: DatabaseReference.CompletionListener?) {
        queue(listOf(emptyList<String>() to Nodes.fromValue(value)), listener)
    }

    fun updateChildren(update: Map<String, Any?>) {
        updateChildren(update, null)
    }

    fun updateChildren(update: Map<String, Any?>, listener: DatabaseReference.CompletionListener?) {
        queue(update.map { (key, item) -> Paths.parse(key) to Nodes.fromValue(item) }, listener)
    }

    fun removeValue() {
        removeValue(null)
    }

    fun removeValue(listener: DatabaseReference.CompletionListener?) {
        queue(listOf(emptyList<String>() to null), listener)
    }

    private fun queue(changes: List<Pair<List<String>, Any?>>, listener: DatabaseReference.CompletionListener?) {
        ref.database.repo.queueOnDisconnect(ref.path, changes, listener, ref)
    }
}
