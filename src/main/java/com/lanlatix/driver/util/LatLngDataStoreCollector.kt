/*
 * Turns each Preferences snapshot into a nullable LatLng for a downstream collector by reading the
 * entry stored under key. The stored string is decoded with defaultJson. If that throws, a class
 * whose name contains Map falls back to mapFallbackJson with converted values, and any other class
 * falls back to sharedGson, with each failure yielding null. LatLngDataStoreTransform wraps its
 * caller's collector in this class, so each snapshot that completes emit produces one downstream
 * emit call.
 */
package com.lanlatix.driver.util

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

class LatLngDataStoreCollector(
    private val downstream: FlowCollector<LatLng?>,
    private val key: String,
) : FlowCollector<Preferences> {
    /**
     * Runs once per upstream snapshot. When key is missing, the lookup returns null and ?.let
     * skips all decoding, so null is forwarded.
     */
    override suspend fun emit(value: Preferences) {
        val preferences = value

        // The trace is built only in debug mode and names the key and the requested class.
        if (MainApplication.isDebugMode()) {
            Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${LatLng::class}"))
                .forEach { Log.d("DLVR_LOG", it) }
        }

        // Handle different primitive types
        val data: Any? =
            when (LatLng::class) {
                String::class -> preferences[stringPreferencesKey(key)]
                Int::class -> preferences[intPreferencesKey(key)]
                Long::class -> preferences[longPreferencesKey(key)]
                Float::class -> preferences[floatPreferencesKey(key)]
                Double::class -> preferences[doublePreferencesKey(key)]
                Boolean::class -> preferences[booleanPreferencesKey(key)]
                else -> {
                    // For complex types, get the string data and deserialize using kotlinx.serialization
                    preferences[stringPreferencesKey(key)]?.let { jsonString ->
                        try {
                            val json =
                                defaultJson
                            // This is the first attempt, parsing the stored JSON text straight
                            // into LatLng. Any exception falls to the fallbacks below instead of
                            // escaping emit.
                            json.decodeFromString<LatLng>(jsonString)
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                            // If direct deserialization fails (e.g., for Map types), capture whole JSON
                            if (LatLng::class.java.name.contains("Map")) {
                                // Parses the string as a JSON object, passes each JsonElement
                                // through convertJsonElementToValue, and wraps the result in a
                                // HashMap.
                                try {
                                    // Try to deserialize as a Map<String, JsonElement>
                                    val jsonMap =
                                        mapFallbackJson.decodeFromString<Map<String, JsonElement>>(
                                            jsonString
                                        )
                                    // Convert JsonElement values to appropriate types
                                    HashMap(jsonMap.mapValues { convertJsonElementToValue(it.value) })
                                } catch (mapException: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                                    null
                                }
                            } else {
                                // Final fallback to Gson (for non-Map types)
                                try {
                                    // Reads the same string into the LatLng class with Gson. A
                                    // throw here ends in null.
                                    sharedGson.fromJson(
                                        jsonString,
                                        LatLng::class.java
                                    )
                                } catch (gsonException: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                    null
                                }
                            }
                        }
                    }
                }
            }

        // Forwards the chosen value. Null arrives downstream when the key is absent or every
        // decode attempt failed.
        downstream.emit(data as LatLng?)
    }
}
