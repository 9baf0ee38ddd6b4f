/*
 * Stores a value into MutablePreferences under a key whose type follows the value's runtime type.
 * String and primitive values use matching DataStore key types, and null deletes the entry. Any
 * other object becomes JSON text under a string key, first through kotlinx.serialization and then
 * through Gson.
 */
package com.lanlatix.driver.radar_service_handler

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
import kotlinx.serialization.serializer

fun putPreferenceValue1(preferences: MutablePreferences, key: String, value: Any?) {
    // The runtime type picks the key: 5 is stored under an Int key and 5L under a Long key, so
    // readers must ask with the same type.
    when (value) {
        is String -> preferences[stringPreferencesKey(key)] = value
        is Int -> preferences[intPreferencesKey(key)] = value
        is Long -> preferences[longPreferencesKey(key)] = value
        is Float -> preferences[floatPreferencesKey(key)] = value
        is Double -> preferences[doublePreferencesKey(key)] = value
        is Boolean -> preferences[booleanPreferencesKey(key)] = value
        null -> preferences.remove(stringPreferencesKey(key))
        else -> {
            try {
                // Try kotlinx.serialization first with proper error handling
                @Suppress("UNCHECKED_CAST")
                val jsonString = defaultJson.encodeToString(defaultJson.serializersModule.serializer(value!!.javaClass) as SerializationStrategy<Any?>, value)
                preferences[stringPreferencesKey(key)] = jsonString
            } catch (e: Exception) {
                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                try {
                    // Fallback to Gson as last resort
                    val gson = GsonBuilder().serializeNulls().setPrettyPrinting().create()
                    val jsonString = gson.toJson(value)
                    preferences[stringPreferencesKey(key)] = jsonString
                    Dlog.d("Gson fallback succeeded for key: $key")
                } catch (gsonException: Exception) {
                    // When both encoders fail, no exception escapes and this key is left as it
                    // was.
                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                }
            }
        }
    }
}
