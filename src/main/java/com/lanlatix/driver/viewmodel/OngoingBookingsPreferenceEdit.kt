/*
 * Stores one value in DataStore MutablePreferences and picks the typed key from the value's
 * runtime type. Strings and primitives are stored as they are, and null removes the entry. Any
 * other object becomes a JSON string, first through kotlinx.serialization and, if that throws,
 * through Gson. It runs inside the DataStore edit block of putOngoingBookingsValue.
 */
package com.lanlatix.driver.viewmodel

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
import kotlinx.serialization.builtins.serializer

@Suppress("UNCHECKED_CAST")
internal fun MutablePreferences.editOngoingBookingsPreference(key: String, value: Any?) {
    // Each boxed value matches exactly one typed branch, so 5 lands under an Int key and 5L under
    // a Long key; a reader must ask with the matching key type to get it back.
    when (value) {
        is String -> this[stringPreferencesKey(key)] = value
        is Int -> this[intPreferencesKey(key)] = value
        is Long -> this[longPreferencesKey(key)] = value
        is Float -> this[floatPreferencesKey(key)] = value
        is Double -> this[doublePreferencesKey(key)] = value
        is Boolean -> this[booleanPreferencesKey(key)] = value
        null -> {
            remove(stringPreferencesKey(key))
        }

        else -> {
            // Try kotlinx.serialization first
            try {
                val jsonString = defaultJson.encodeToString(
                    Boolean.serializer() as SerializationStrategy<Any?>,
                    value
                )
                this[stringPreferencesKey(key)] = jsonString
            } catch (e: Exception) {
                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                // Fallback to Gson
                try {
                    // Gson with serializeNulls writes null fields as explicit nulls, and pretty
                    // printing makes the stored string multi-line JSON.
                    val gsonInstance = GsonBuilder().serializeNulls().setPrettyPrinting().create()
                    val jsonString = gsonInstance.toJson(value)
                    this[stringPreferencesKey(key)] = jsonString
                    Dlog.d("Gson fallback succeeded for key: $key")
                } catch (gsonException: Exception) {
                    // If Gson also throws, nothing is written for this key and any earlier value
                    // stays.
                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                }
            }
        }
    }
}
