/*
 * Writes one value into a DataStore edit block, choosing the key type from the value's runtime
 * type. PreferencePutter calls write inside dataStore.edit, so these changes are committed
 * together with that edit.
 */
package com.lanlatix.driver.activity

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder
import kotlinx.serialization.builtins.serializer

internal class PreferenceEditBlock(
    private val value: Any?,
    private val key: String
) {
    
    /**
     * Each primitive gets its matching typed key. For example, 3L is stored under
     * longPreferencesKey, so a reader has to ask for Long.
     */
    suspend fun write(preferences: MutablePreferences) {
        when (value) {
            is String -> preferences[stringPreferencesKey(key)] = value
            is Int -> preferences[intPreferencesKey(key)] = value
            is Long -> preferences[longPreferencesKey(key)] = value
            is Float -> preferences[floatPreferencesKey(key)] = value
            is Double -> preferences[doublePreferencesKey(key)] = value
            is Boolean -> preferences[booleanPreferencesKey(key)] = value
            // A null value removes the entry under the string-typed key of this name and writes
            // nothing.
            null -> preferences.remove(stringPreferencesKey(key))
            else -> {
                // Any other value is first encoded with the Boolean serializer. A failed cast or a
                // failed encoding lands in the catch below.
                try {
                    val jsonString = defaultJson.encodeToString(Boolean.serializer(), value as Boolean)
                    preferences[stringPreferencesKey(key)] = jsonString
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                    // Final fallback: encode via Gson
                    try {
                        // The Gson path stores pretty-printed JSON text with null fields included,
                        // under the string key.
                        val gsonString = GsonBuilder()
                            .serializeNulls()
                            .setPrettyPrinting()
                            .create()
                            .toJson(value)
                        preferences[stringPreferencesKey(key)] = gsonString
                        Dlog.d("Gson fallback succeeded for key: $key")
                    } catch (gsonError: Exception) {
                        // If Gson also fails, nothing is written for this key and the edit
                        // continues without an error.
                        Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonError.message}")
                    }
                }
            }
        }
    }
}
