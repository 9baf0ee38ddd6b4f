package com.lanlatix.driver.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences

/**
 * DataStore's Preferences builder under the name the app calls it by
 * (PreferencesFactory.createEmpty()), which is the Java name of the library's top-level
 * emptyPreferences() and cannot be reached from Kotlin through the library's own class.
 */
object PreferencesFactory {
    /** A Preferences with no keys: every lookup in it gives null, so readers use their default. */
    fun createEmpty(): Preferences = emptyPreferences()
}
