/*
 * Writes a value of any type into MutablePreferences under a key named by a string. String, Int,
 * Long, Float, Double and Boolean go under matching typed keys, and null removes the string entry.
 * Any other value is written as JSON text under a string key, the form readValue decodes. Errors
 * are logged and never thrown to the caller.
 */
package com.lanlatix.driver.chat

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

fun MutablePreferences.putPreferenceValue(key: String, value: Any?) {
    when (value) {
        is String -> this[stringPreferencesKey(key)] = value
        is Int -> this[intPreferencesKey(key)] = value
        is Long -> this[longPreferencesKey(key)] = value
        is Float -> this[floatPreferencesKey(key)] = value
        is Double -> this[doublePreferencesKey(key)] = value
        is Boolean -> this[booleanPreferencesKey(key)] = value
        // Removing the string entry means a later getSettingWithDefault for a String or JSON
        // setting returns its default.
        null -> this.remove(stringPreferencesKey(key))
        else -> {
            // Fallback for complex types (e.g., data class), serialize to JSON
            try {
                // Try kotlinx.serialization first
                val jsonString = defaultJson.encodeToString(String.serializer(), value as String)
                this[stringPreferencesKey(key)] = jsonString
            } catch (serializationException: Exception) {
                Dlog.d(
                    "kotlinx.serialization fallback failed for key: $key, error: ${serializationException.message}"
                )

                // Fallback to Gson
                try {
                    // Gson writes pretty-printed JSON and keeps null fields, so the stored text
                    // holds every property of the object.
                    val jsonString = GsonBuilder()
                        .serializeNulls()
                        .setPrettyPrinting()
                        .create()
                        .toJson(value)
                    this[stringPreferencesKey(key)] = jsonString
                    Dlog.d("Gson fallback succeeded for key: $key")
                } catch (gsonException: Exception) {
                    // When both encoders fail, nothing is written and any earlier value under this
                    // key stays as it was.
                    Dlog.d(
                        "All serialization methods failed for key: $key, Gson error: ${gsonException.message}"
                    )
                }
            }
        }
    }
}
