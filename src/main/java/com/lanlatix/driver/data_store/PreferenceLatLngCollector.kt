/*
 * Turns each Preferences snapshot from the upstream flow into a LatLng for one key and forwards it
 * to the downstream collector, one output per input. PreferenceLatLngFlow creates one per
 * collection, and getPreferenceValue keeps only the first result. The value is read as a JSON
 * string and decoded with kotlinx.serialization first, then with a fallback chosen by class name.
 * Any decoding failure is logged and becomes null, which callers treat as absent.
 */
package com.lanlatix.driver.data_store

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

// Custom collector for LatLng
class PreferenceLatLngCollector(
    private val downstream: FlowCollector<LatLng?>,
    private val key: String
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // Debug-only logging: each piece returned by Dlog.buildLongLogMsg goes to Log.d under the
        // DLVR_LOG tag.
        if (MainApplication.isDebugMode()) {
            for (msg in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${LatLng::class}")) {
                Log.d("DLVR_LOG", msg)
            }
        }

        // Primitive classes map to typed DataStore keys; LatLng is none of them, so its value
        // comes from the else branch as a JSON string.
        val typedValue = when (LatLng::class) {
            String::class -> preferences[stringPreferencesKey(key)]
            Int::class -> preferences[intPreferencesKey(key)]
            Long::class -> preferences[longPreferencesKey(key)]
            Float::class -> preferences[floatPreferencesKey(key)]
            Double::class -> preferences[doublePreferencesKey(key)]
            Boolean::class -> preferences[booleanPreferencesKey(key)]
            else -> {
                // For complex objects, try kotlinx.serialization first, then fall back to Gson
                val jsonString = preferences[stringPreferencesKey(key)]
                // A key with no string entry yields null without attempting any decoding.
                if (jsonString != null) {
                    try {
                        // First try kotlinx.serialization
                        defaultJson.decodeFromString<LatLng>(jsonString)
                    } catch (e: Exception) {
                        // Each decoding stage swallows its own error so the next strategy can
                        // still run.
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                        // If this is a Map type, try fallback approach instead of Gson
                        if (LatLng::class.java.name.contains("Map")) {
                            try {
                                // Use manual fallback for Map types
                                val fallbackMap = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                )
                                // Each JSON element in the decoded map is converted by
                                // convertJsonElementToValue, and the result is copied into a
                                // HashMap.
                                HashMap(fallbackMap.mapValues { (_, jsonElement) ->
                                    convertJsonElementToValue(jsonElement)
                                })
                            } catch (fallbackException: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${fallbackException.message}")
                                null
                            }
                        } else {
                            // For non-Map types, fall back to Gson
                            try {
                                sharedGson.fromJson(jsonString, LatLng::class.java)
                            } catch (gsonException: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                // Returning null here makes the key read as missing, so
                                // getPreferenceValue falls back to its default.
                                null
                            }
                        }
                    }
                } else {
                    null
                }
            }
        } as LatLng?
        downstream.emit(typedValue)
    }
}
