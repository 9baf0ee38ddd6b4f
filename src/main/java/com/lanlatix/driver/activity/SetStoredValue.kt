/*
 * Writes one value into a mutable preferences map, picking the key type from the value's runtime
 * type. String, Int, Long, Float, Double and Boolean each go under a matching typed key. Null
 * removes a string-typed key. Any other value is stored as a JSON string, trying
 * kotlinx.serialization first and then Gson.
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
import com.lanlatix.driver.util.getDefaultJson
import com.google.gson.GsonBuilder

import kotlinx.serialization.builtins.serializer

fun setStoredValue(
    preferences: MutablePreferences,
    key: String,
    value: Any?,
) {
    when (value) {
        is String -> preferences[stringPreferencesKey(key)] = value
        is Int -> preferences[intPreferencesKey(key)] = value
        is Long -> preferences[longPreferencesKey(key)] = value
        is Float -> preferences[floatPreferencesKey(key)] = value
        is Double -> preferences[doublePreferencesKey(key)] = value
        is Boolean -> preferences[booleanPreferencesKey(key)] = value
        // Only the string key with this name is removed, so a value stored earlier under an int,
        // long or other typed key of the same name stays.
        null -> preferences.remove(stringPreferencesKey(key))
        else -> {
            // Try kotlinx.serialization first for better null safety
            try {
                val jsonString = getDefaultJson().encodeToString(Long.serializer(), value as Long)
                preferences[stringPreferencesKey(key)] = jsonString
            } catch (e: Exception) {
                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                // Final fallback to Gson with null serialization
                try {
                    // Gson output keeps null fields and is pretty-printed, so the stored string
                    // can span several lines.
                    val gson = GsonBuilder()
                        .serializeNulls()
                        .setPrettyPrinting()
                        .create()
                    val jsonString = gson.toJson(value)
                    preferences[stringPreferencesKey(key)] = jsonString
                    Dlog.d("Gson fallback succeeded for key: $key")
                } catch (gsonException: Exception) {
                    // If Gson also fails, nothing is written and the key keeps whatever it held
                    // before.
                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                }
            }
        }
    }
}
