// Stand-in for com.google.firebase.database.DatabaseError and DatabaseException
// (firebase-database is not served).
package com.google.firebase.database

class DatabaseError private constructor(val code: Int, val message: String, val details: String) {
    fun toException(): DatabaseException = DatabaseException("Firebase Database error: $message")

    override fun toString(): String = "DatabaseError: $message"

    companion object {
        const val UNKNOWN_ERROR = -999

        /** Wraps an exception the client code met; its stack trace becomes the details. */
        @JvmStatic
        fun fromException(e: Throwable): DatabaseError =
            DatabaseError(UNKNOWN_ERROR, "An unknown error occurred: ${e.message}", e.stackTraceToString())
    }
}

class DatabaseException(message: String) : RuntimeException(message)
