// Stand-in for com.google.firebase.database.ServerValue (firebase-database is not served).
package com.google.firebase.database

object ServerValue {
    /** Written as a value, it is replaced by the clock's time in milliseconds when the write lands. */
    @JvmField
    val TIMESTAMP: Map<String, String> = mapOf(".sv" to "timestamp")
}
