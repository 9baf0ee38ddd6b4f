// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database is not served; its
// backend can't be reached): an in-memory database per URL, shared by the whole process, so the
// app and the backend stand-in read and write the same tree.
package com.google.firebase.database

/**
 * getInstance() is the default database; getInstance(url) a separate one per URL. Anyone in the
 * process can reach a database's root with `FirebaseDatabase.getInstance(...).reference` and write
 * there as the server would; the app's listeners then hear of it on the main looper.
 */
class FirebaseDatabase private constructor(val url: String) {
    internal val repo = Repo(this)

    /** The root of this database. */
    val reference: DatabaseReference
        get() = DatabaseReference(this, emptyList())

    /** The location at [path], "a/b/c" style, relative to the root. */
    fun getReference(path: String): DatabaseReference = DatabaseReference(this, Paths.parse(path))

    /**
     * Disconnects this client, as the server would see a dropped connection: the writes queued
     * with onDisconnect() are applied and ".info/connected" turns false.
     */
    fun goOffline() {
        repo.goOffline()
    }

    /** Connects again: ".info/connected" turns true. */
    fun goOnline() {
        repo.goOnline()
    }

    override fun toString(): String = url

    companion object {
        private const val DEFAULT_URL = "https://default-rtdb.local"
        private val instances = HashMap<String, FirebaseDatabase>()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = getInstance(DEFAULT_URL)

        @JvmStatic
        fun getInstance(url: String): FirebaseDatabase {
            val key = url.trimEnd('/')
            return synchronized(instances) { instances.getOrPut(key) { FirebaseDatabase(key) } }
        }
    }
}
