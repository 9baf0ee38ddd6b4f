/*
 * Turns each Preferences snapshot into the value stored under one key and passes it on as
 * SettingsModel?. KeyedSettingsFlow wraps every downstream collector in this class, and
 * getWithDefault keeps only the first value. A SettingsModel matching a primitive class is read
 * with the matching typed key. Any other class is read as a JSON string and decoded by
 * kotlinx.serialization, then by a Map or Gson fallback. Each decoding failure is logged and
 * forwards null instead of throwing, so the caller falls back to its default.
 */
package com.lanlatix.driver.fragment

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

// Receives Preferences and forwards the value stored under the key as a SettingsModel?
    class KeyedSettingsCollector(
        private val collector: FlowCollector<SettingsModel?>, // downstream collects SettingsModel?
        private val key: String
    ) : FlowCollector<Preferences> {

        /**
         * The branch depends only on SettingsModel's class, not on the stored data, so every
         * snapshot takes the same path. A missing key yields null in any branch.
         */
        override suspend fun emit(value: Preferences) {
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                    Log.d("DLVR_LOG", line)
                }
            }
            // Extract value based on inferred type
            val extracted = when (SettingsModel::class) {
                String::class -> value[stringPreferencesKey(key)]
                Int::class -> value[intPreferencesKey(key)]
                Long::class -> value[longPreferencesKey(key)]
                Float::class -> value[floatPreferencesKey(key)]
                Double::class -> value[doublePreferencesKey(key)]
                Boolean::class -> value[booleanPreferencesKey(key)]
                // For any other types, try multiple deserialization approaches
                else -> {
                    // If no string is stored under the key, decoding is skipped and null goes
                    // downstream. getWithDefault treats that null as absent and returns its
                    // default.
                    val jsonString = value[stringPreferencesKey(key)]
                    if (jsonString != null) {
                        // decodeFromString needs a serializer for SettingsModel. Any exception
                        // here, such as a missing serializer or malformed text, moves on to the
                        // fallbacks.
                        try {
                            // Try kotlinx.serialization first
                            defaultJson.decodeFromString<SettingsModel>(jsonString)
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                            // Check if this might be a Map-related issue
                            if (SettingsModel::class.java.name.contains("Map")) {
                                try {
                                    // Use the Map-friendly deserializer
                                    val mapSerializer = MapSerializer(
                                        String.serializer(),
                                        JsonElement.serializer()
                                    )
                                    // The top level is decoded as a String-keyed object of raw
                                    // JsonElement values. For example, {"a":1} gives key a with
                                    // the element 1, which convertJsonElementToValue then
                                    // converts.
                                    val rawMap =
                                        mapFallbackJson.decodeFromString(mapSerializer, jsonString)
                                    val convertedMap = rawMap.mapValues { (_, jsonElement) ->
                                        convertJsonElementToValue(jsonElement)
                                    }
                                    // Ensure we return HashMap specifically
                                    HashMap(convertedMap)
                                } catch (mapException: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                                    // Returning null here ends all attempts, because the Map route
                                    // never falls through to Gson.
                                    null
                                }
                            } else {
                                try {
                                    // Try Gson for complex objects
                                    sharedGson.fromJson(jsonString, SettingsModel::class.java)
                                } catch (fallbackException: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${fallbackException.message}")
                                    // This is the last decoder tried, so its failure leaves null
                                    // for the downstream collector.
                                    null
                                }
                            }
                        }
                    } else null
                }
            }
            // Pass the extracted value downstream as SettingsModel?
            collector.emit(extracted as SettingsModel?)
        }
    }
