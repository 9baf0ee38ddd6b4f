/*
 * Maps a value onto a DataStore key of matching type and writes it into the MutablePreferences
 * that dataStore.edit passes in. String, Int, Long, Float, Double and Boolean go under the typed
 * key of the same name. Null removes the string key, and any other value is stored as JSON text
 * under a string key.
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
import kotlinx.serialization.builtins.serializer

/**
 * Writes the value into the preferences under the key, using a typed key where possible.
 */
class PutPreferenceEdit (
    private val value: Any?,
    private val key: String
) {

    suspend operator fun invoke(preferences: MutablePreferences) {
        when (value) {
            is String -> preferences.set(stringPreferencesKey(key), value)
            is Int -> preferences.set(intPreferencesKey(key), value)
            is Long -> preferences.set(longPreferencesKey(key), value)
            is Float -> preferences.set(floatPreferencesKey(key), value)
            is Double -> preferences.set(doublePreferencesKey(key), value)
            is Boolean -> preferences.set(booleanPreferencesKey(key), value)
            // A null value clears the entry, so a later GetPreferenceBlock read sees null and
            // returns its default.
            null -> preferences.remove(stringPreferencesKey(key))
            else -> {
                try {
                    // Try kotlinx.serialization first
                    val json = defaultJson.encodeToString(String.serializer(), value as String)
                    preferences.set(stringPreferencesKey(key), json)
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                    try {
                        // Fallback to Gson
                        val gson = GsonBuilder()
                            .serializeNulls()
                            .setPrettyPrinting()
                            .create()
                        // Gson keeps null fields because of serializeNulls and pretty-prints, so
                        // the stored string is multi-line JSON with nulls written out rather than
                        // omitted.
                        val gsonJson = gson.toJson(value)
                        preferences.set(stringPreferencesKey(key), gsonJson)
                        Dlog.d("Gson fallback succeeded for key: $key")
                    } catch (gsonException: Exception) {
                        // If Gson also fails, the key is left unchanged and the edit completes
                        // without error, so PutPreferenceBlock still runs onComplete.
                        Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                    }
                }
            }
        }
    }
}
