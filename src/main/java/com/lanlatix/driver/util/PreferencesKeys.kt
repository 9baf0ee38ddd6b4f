package com.lanlatix.driver.util

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * DataStore's key builders under the names the app calls them by (PreferencesKeys.stringKey(name)
 * and so on). Those are the Java names of the library's top-level functions, which Kotlin code
 * cannot reach through the library's own PreferencesKeys class, so each one forwards to the
 * function of the same key type.
 */
object PreferencesKeys {
    fun booleanKey(name: String): Preferences.Key<Boolean> = booleanPreferencesKey(name)

    fun doubleKey(name: String): Preferences.Key<Double> = doublePreferencesKey(name)

    fun floatKey(name: String): Preferences.Key<Float> = floatPreferencesKey(name)

    fun intKey(name: String): Preferences.Key<Int> = intPreferencesKey(name)

    fun longKey(name: String): Preferences.Key<Long> = longPreferencesKey(name)

    fun stringKey(name: String): Preferences.Key<String> = stringPreferencesKey(name)
}
