/*
 * Decodes the JSON string stored under one key in each Preferences value into a map of
 * TrackingNeedInform and forwards it to the downstream collector. PreferencesHashMapFlow creates
 * one instance per collection. A missing key or a failed decode forwards null rather than
 * throwing, and PreferenceReader turns that null into its default.
 */
package com.lanlatix.driver.viewmodel

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Internal flow collector for hashmap preferences.
 */
class PreferencesHashMapCollector(
    private val downstream: FlowCollector<HashMap<String, TrackingNeedInform>?>,
    private val key: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val preferences: Preferences = value

        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${HashMap::class}"))) {
                Log.d("DLVR_LOG", line)
            }
        }
        val result = when (HashMap::class) {
            String::class -> preferences[stringPreferencesKey(key)]
            Int::class -> preferences[intPreferencesKey(key)]
            Long::class -> preferences[longPreferencesKey(key)]
            Float::class -> preferences[floatPreferencesKey(key)]
            Double::class -> preferences[doublePreferencesKey(key)]
            Boolean::class -> preferences[booleanPreferencesKey(key)]
            else -> {
                // When the key has no string value, the let block is skipped and the result is
                // null.
                preferences[stringPreferencesKey(key)]?.let { jsonString ->
                    try {
                        // The first attempt decodes straight to the target map type with nullable
                        // values; any exception falls through to the fallback below.
                        defaultJson.decodeFromString<HashMap<String, TrackingNeedInform?>>(jsonString)
                    } catch (e: Exception) {
                        // Log kotlinx.serialization error
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        val typeName = HashMap::class.java.name
                        if (typeName.contains("Map")) {
                            try {
                                // The fallback parses with mapFallbackJson, first into a map of
                                // raw JSON elements so that the object is parsed before any value
                                // is typed; an exception from any single value fails the whole
                                // fallback.
                                val jsonObject =
                                    mapFallbackJson.decodeFromString<Map<String, JsonElement>>(
                                        jsonString
                                    )
                                // Each JsonElement is decoded into a TrackingNeedInform.
                                val convertedMap = jsonObject.mapValues { (_, value) ->
                                    mapFallbackJson.decodeFromJsonElement<TrackingNeedInform?>(value)
                                }
                                // mapValues returns a read-only Map, so it is copied into a
                                // HashMap to match the declared result type.
                                HashMap(convertedMap)
                            } catch (e: Exception) {
                                // Log map fallback error
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                // A null here is forwarded like a missing key, so the reader
                                // returns its default.
                                null
                            }
                        } else {
                            try {
                                sharedGson.fromJson(jsonString, HashMap::class.java)
                            } catch (e: Exception) {
                                // Log Gson fallback error
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                null
                            }
                        }
                    }
                }
            }
        }
        // The when yields Any?, so the result is cast to the downstream type without a runtime
        // check of its contents; null passes through unchanged.
        @Suppress("UNCHECKED_CAST")
        downstream.emit(result as HashMap<String, TrackingNeedInform>?)
    }
}
