/*
 * Picks the Firebase Realtime Database instance for a root path. The listed booking-radar and
 * smart-booking roots get a lazily created instance at a fixed URL, and every other root gets the
 * app's default instance.
 */
package com.lanlatix.driver.radar_service_handler

import com.google.firebase.database.FirebaseDatabase

object FirebaseDatabaseProvider {

    private const val DRIVER_DATABASE_URL = "https://driver-database.example/"

    val driverDatabase: FirebaseDatabase by lazy {
        // The lazy block runs once, on first access, and falls back to the default instance when
        // the URL is blank.
        if (DRIVER_DATABASE_URL.isNotBlank()) {
            FirebaseDatabase.getInstance(DRIVER_DATABASE_URL)
        } else {
            FirebaseDatabase.getInstance()
        }
    }

    val defaultDatabase: FirebaseDatabase
        get() = FirebaseDatabase.getInstance()

    fun databaseForRoot(root: String): FirebaseDatabase = when (root) {
        BasePushHandler.FIREBASE_BOOKING_RADAR,
        BasePushHandler.FIREBASE_SMART_BOOKING,
        BasePushHandler.FIREBASE_BOOKING_RADAR_V2,
        BasePushHandler.FIREBASE_SMART_BOOKING_V2 -> driverDatabase
        else -> defaultDatabase
    }
}
