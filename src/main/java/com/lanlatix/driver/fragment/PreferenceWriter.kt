/*
 * Writes one value into a MutablePreferences under a key chosen by its runtime type. Strings and
 * primitives get typed keys, and null removes the string-typed key. Any other value is stored as
 * JSON under the string key, encoded first with kotlinx.serialization and, if that throws, with a
 * Gson that keeps nulls and pretty-prints. If both encoders fail, nothing is written.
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
import com.google.android.gms.maps.model.LatLng
import com.google.gson.GsonBuilder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

class PreferenceWriter(private val value: Any?, private val key: String) {
    /**
     * As an operator invoke, an instance is called like a function on the preferences being
     * edited.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        when (value) {
            is String -> preferences[stringPreferencesKey(key)] = value
            is Int -> preferences[intPreferencesKey(key)] = value
            is Long -> preferences[longPreferencesKey(key)] = value
            is Float -> preferences[floatPreferencesKey(key)] = value
            is Double -> preferences[doublePreferencesKey(key)] = value
            is Boolean -> preferences[booleanPreferencesKey(key)] = value

            // Clearing the string key means a later read through PreferenceLatLngGetter finds
            // nothing and returns its default value.
            null -> preferences.remove(stringPreferencesKey(key))
            else -> {
                // Looking up the serializer by the value's runtime Java class throws when no
                // kotlinx serializer exists for that class, which moves encoding to the Gson
                // branch.
                @Suppress("UNCHECKED_CAST")
                try {
                    // Try kotlinx.serialization first
                    val jsonString =
                        defaultJson.encodeToString(defaultJson.serializersModule.serializer(value::class.java) as KSerializer<Any>, value)
                    preferences[stringPreferencesKey(key)] = jsonString
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                    try {
                        // Fallback to Gson serialization
                        val gsonJsonString =
                            GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(value)
                        // The pretty-printed JSON is stored under the same string key that
                        // PreferenceLatLngGetter reads and decodes with Gson.
                        preferences[stringPreferencesKey(key)] = gsonJsonString
                        Dlog.d("Gson fallback succeeded for key: $key")
                    } catch (gsonException: Exception) {
                        // The failure is only logged, so any earlier value under this key stays in
                        // place.
                        Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                    }
                }
            }
        }
    }
}
