/*
 * Turns a stream of DataStore Preferences into a stream of LatLng values read from one key, with
 * exactly one downstream emission per upstream Preferences. The value is stored as a JSON string
 * and decoded first with kotlinx.serialization, then, if that throws, with a fallback parser. A
 * missing key, or a failure in every parser, yields null rather than an exception. The flow is
 * cold, so each collect call starts a fresh collection of source.
 */
package com.lanlatix.driver.ui.new_requests.v3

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

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

class LatLngPreferenceFlow(
    private val source: Flow<Preferences>,
    private val key: String
) : Flow<LatLng?> {

    override suspend fun collect(collector: FlowCollector<LatLng?>) {
        // Collection runs in the caller's coroutine, and exceptions from source or from the
        // downstream collector propagate out of collect.
        source.collect { preferences ->
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${LatLng::class}"))) {
                    Log.d("DLVR_LOG", line)
                }
            }

            val type: KClass<*> = LatLng::class
            val result = when (type) {
                String::class -> preferences[stringPreferencesKey(key)]
                Int::class -> preferences[intPreferencesKey(key)]
                Long::class -> preferences[longPreferencesKey(key)]
                Float::class -> preferences[floatPreferencesKey(key)]
                Double::class -> preferences[doublePreferencesKey(key)]
                Boolean::class -> preferences[booleanPreferencesKey(key)]
                else -> {
                    // For complex objects, try kotlinx.serialization first, then fallback to Gson
                    val jsonString = preferences[stringPreferencesKey(key)]
                    jsonString?.let { json ->
                        try {
                            // Primary: Use kotlinx.serialization (preferred)
                            defaultJson.decodeFromString<LatLng>(jsonString)
                        } catch (e: Exception) {
                            // Decode failures are only logged, so a malformed stored value moves
                            // on to the fallbacks and at worst produces a null instead of an
                            // exception escaping collect.
                            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                            // Fallback 1: For Map types, try tolerant deserialization
                            if (LatLng::class.java.name.contains("Map")) {
                                try {
                                    // Try to deserialize as Map<String, JsonElement> then convert
                                    val jsonMap = mapFallbackJson.decodeFromString<Map<String, JsonElement>>(jsonString)
                                    // Each JSON element is converted by convertJsonElementToValue,
                                    // and the converted entries are copied into a new HashMap.
                                    HashMap(jsonMap.mapValues { (_, jsonElement) ->
                                        convertJsonElementToValue(jsonElement)
                                    })
                                } catch (mapFallbackError: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapFallbackError.message}")
                                    null
                                }
                            } else {
                                // Fallback 2: Try Gson deserialization for non-Map types
                                try {
                                    // Gson decodes into LatLng by reflection on
                                    // LatLng::class.java, independently of kotlinx.serialization's
                                    // rules.
                                    sharedGson.fromJson(jsonString, LatLng::class.java)
                                } catch (gsonError: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                                    null
                                }
                            }
                        }
                    }
                }
            }

            // The nullable cast lets the null from any failed path pass straight through to the
            // collector.
            collector.emit(result as LatLng?)
        }
    }
}
