/*
 * Writes one value into a MutablePreferences during a DataStore edit, choosing the typed key from
 * the value's runtime type. Strings and primitives go under matching typed keys, and null removes
 * an entry. Anything else becomes a JSON string through kotlinx.serialization, with Gson as the
 * second attempt.
 */
package com.lanlatix.driver.fragment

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
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.serializer

internal suspend fun MutablePreferences.writePreferenceValue(value: Any?, key: String) {
    // Each typed check matches exactly, with no numeric widening: 3 goes to intPreferencesKey, 3L
    // to longPreferencesKey and 3.0f to floatPreferencesKey.
    when (value) {
        is String -> {
            set(stringPreferencesKey(key), value)
        }

        is Int -> {
            set(intPreferencesKey(key), value)
        }

        is Long -> {
            set(longPreferencesKey(key), value)
        }

        is Float -> {
            set(floatPreferencesKey(key), value)
        }

        is Double -> {
            set(doublePreferencesKey(key), value)
        }

        is Boolean -> {
            set(booleanPreferencesKey(key), value)
        }

        // Only the string-typed key of this name is removed.
        null -> {
            // Handle null by removing the key
            remove(stringPreferencesKey(key))
        }

        else -> {
            // Other values are stored as JSON strings, falling back to Gson
            try {
                @Suppress("UNCHECKED_CAST")
                val json = defaultJson.encodeToString(defaultJson.serializersModule.serializer(value!!.javaClass) as SerializationStrategy<Any?>, value)
                val stringKey = stringPreferencesKey(key)
                this[stringKey] = json
            } catch (serializationException: Exception) {
                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${serializationException.message}")
                try {
                    val gson = GsonBuilder()
                        .serializeNulls()
                        .setPrettyPrinting()
                        .create()
                    val json = gson.toJson(value)
                    set(stringPreferencesKey(key), json)
                    Dlog.d("Gson fallback succeeded for key: $key")
                } catch (gsonException: Exception) {
                    // If Gson also fails, nothing is stored for this key, but the exception is
                    // caught, so the surrounding edit still commits.
                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                }
            }
        }
    }
}
