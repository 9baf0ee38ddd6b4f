/*
 * Writes a value into MutablePreferences under key, choosing the storage form from the value's
 * runtime type. A String or one of the five primitive types goes in under its matching typed key.
 * Any other non-null value is stored as JSON text under a string key, first through defaultJson
 * with the HashMap<String, TrackingNeedInform> serializer, then through Gson if that throws. A
 * null value removes the string key.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder
import kotlinx.serialization.serializer

/**
 * Put value into DataStore with specified type using kotlinx.serialization when possible.
 *
 * @param key The key to store the value with
 * @param value The value to store
 */
inline fun <reified T> MutablePreferences.markIhaPut(key: String, value: T?) {
    // Dispatch is on the runtime value, not on T, so a null of any T falls into the else branch.
    when (value) {
        // Primitive types - store directly
        is String -> this[stringPreferencesKey(key)] = value
        is Int -> this[intPreferencesKey(key)] = value
        is Long -> this[longPreferencesKey(key)] = value
        is Float -> this[floatPreferencesKey(key)] = value
        is Double -> this[doublePreferencesKey(key)] = value
        is Boolean -> this[booleanPreferencesKey(key)] = value
        // Complex types - store as JSON
        else -> {
            if (value != null) {
                // The unchecked cast can throw for a value that is not a HashMap; that exception,
                // like any encoding error, is caught below and handed to Gson.
                try {
                    // Try kotlinx.serialization first for HashMap<String, TrackingNeedInform>
                    @Suppress("UNCHECKED_CAST")
                    val jsonString = defaultJson.encodeToString(
                        serializer<HashMap<String, TrackingNeedInform>>(),
                        value as HashMap<String, TrackingNeedInform>
                    )
                    this[stringPreferencesKey(key)] = jsonString
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                    // Fallback to Gson
                    try {
                        // Gson writes null fields and indents its output.
                        val gson = GsonBuilder()
                            .serializeNulls()
                            .setPrettyPrinting()
                            .create()
                        val jsonString = gson.toJson(value)
                        this[stringPreferencesKey(key)] = jsonString
                        Dlog.d("Gson fallback succeeded for key: $key")
                    } catch (gsonException: Exception) {
                        // When both encoders fail nothing is written, so any value already under
                        // the key in this MutablePreferences stays as it was.
                        Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                    }
                }
            } else {
                // Handle null values by removing the key
                this.remove(stringPreferencesKey(key))
            }
        }
    }
}
