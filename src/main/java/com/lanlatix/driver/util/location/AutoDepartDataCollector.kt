/*
 * Turns each DataStore Preferences snapshot into a HashMap of TrackingNeedInform for one key and
 * passes it to a downstream collector. It runs inside AutoDepartDataFlow's collect. Each upstream
 * emission calls emit once. emit reads the key as a JSON string, tries the decoders in turn and
 * emits the map, or null when the key is absent or no decoder succeeds.
 */
package com.lanlatix.driver.util.location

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

import java.util.HashMap

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

class AutoDepartDataCollector(
    private val collector: FlowCollector<HashMap<String, TrackingNeedInform>?>,
    private val key: String
) : FlowCollector<Preferences> {

    /**
     * Each upstream snapshot leads to one downstream emission, with null standing for a missing or
     * undecodable entry.
     */
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            val message = "Getting data for key: $key, type: ${HashMap::class}"
            for (it in Dlog.buildLongLogMsg(message)) {
                Log.d("DLVR_LOG", it)
            }
        }

        // type is fixed to HashMap::class, so none of the primitive branches match and the result
        // comes from the else branch, which reads the key as a JSON string.
        val type: KClass<*> = HashMap::class
        val typedResult: Any? = when (type) {
            String::class -> {
                value[stringPreferencesKey(key)]
            }
            Int::class -> {
                value[intPreferencesKey(key)]
            }
            Long::class -> {
                value[longPreferencesKey(key)]
            }
            Float::class -> {
                value[floatPreferencesKey(key)]
            }
            Double::class -> {
                value[doublePreferencesKey(key)]
            }
            Boolean::class -> {
                value[booleanPreferencesKey(key)]
            }
            else -> {
                // For complex objects (data classes, etc.), use kotlinx.serialization with Json
                val jsonString = value[stringPreferencesKey(key)]

                // A missing key gives null without trying any decoder.
                if (jsonString != null) {
                    try {
                        // First attempt decodes the whole string as the typed map with
                        // defaultJson; any exception moves on to the fallbacks below.
                        defaultJson.decodeFromString<HashMap<String, TrackingNeedInform>>(jsonString)
                    } catch (e: Exception) {
                        // Fallback: log the failure and try the other decoders
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                        // Map types: decode as JSON elements and convert each value
                        if (HashMap::class.java.name.contains("Map")) {
                            // The class name of java.util.HashMap contains "Map", so this branch
                            // is the one taken.
                            try {
                                // Values are first read as raw JsonElements, then each is decoded
                                // as TrackingNeedInform with the looser decoder.
                                val jsonMap = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                )
                                // Any single value that fails to decode ends the whole map: the
                                // catch below logs it and the result is null. For example, a map
                                // of three entries with one malformed value yields null, not two
                                // entries.
                                HashMap(jsonMap.mapValues { mapFallbackJson.decodeFromJsonElement(TrackingNeedInform.serializer(), it.value) })
                            } catch (e: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                null
                            }
                        } else {
                            // Generic Gson fallback for other types
                            try {
                                sharedGson.fromJson(
                                    jsonString,
                                    HashMap::class.java
                                )
                            } catch (e: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                null
                            }
                        }
                    }
                } else null
            }
        }

        // The cast checks no generic arguments, so a null result passes on as null and a decoded
        // map is emitted as it is.
        @Suppress("UNCHECKED_CAST")
        collector.emit(typedResult as HashMap<String, TrackingNeedInform>?)
    }

}
