/*
 * Turns each DataStore Preferences snapshot into a nullable HashMap of TrackingNeedInform, read
 * from a JSON string stored under one key, and passes the result to a downstream FlowCollector.
 * KeyedPreferenceFlow creates one of these per collection, so emit runs once for each snapshot the
 * source produces. Decoding tries defaultJson first, then a per-entry fallback with
 * mapFallbackJson. It emits null when the key is absent or every attempt fails.
 */
package com.lanlatix.driver.viewmodel

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.reflect.KClass

class KeyedPreferenceCollector<T>(
    private val collector: FlowCollector<HashMap<String, TrackingNeedInform>?>,
    private val key: String
) : FlowCollector<Preferences> {
    /**
     * Runs for every snapshot; a decoding failure is logged and turned into null rather than
     * thrown, so the upstream collection keeps running.
     */
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            for (message in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${HashMap::class}")) {
                Log.d("DLVR_LOG", message)
            }
        }
        val preferences = value
        // The subject is HashMap::class, which equals none of the primitive classes below, so the
        // else branch runs and the value is read through the string key.
        val data = when (HashMap::class as KClass<*>) {
            String::class -> preferences[PreferencesKeys.stringKey(key)]
            Int::class -> preferences[PreferencesKeys.intKey(key)]
            Long::class -> preferences[PreferencesKeys.longKey(key)]
            Float::class -> preferences[PreferencesKeys.floatKey(key)]
            Double::class -> preferences[PreferencesKeys.doubleKey(key)]
            Boolean::class -> preferences[PreferencesKeys.booleanKey(key)]
            else -> {
                // For complex types, try to deserialize using kotlinx.serialization
                val jsonString = preferences[PreferencesKeys.stringKey(key)]
                if (jsonString != null) {
                    try {
                        // The decoded map becomes the value of the try, and so of data; its values
                        // may be null.
                        defaultJson.decodeFromString<HashMap<String, TrackingNeedInform?>>(jsonString)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // Fallback: use context-appropriate deserialization strategy
                        val className = HashMap::class.java.name
                        // HashMap::class.java.name is java.util.HashMap, which contains "Map", so
                        // the first branch is taken.
                        when {
                            className.contains("Map") ->
                                // For Map types, decode raw JSON elements and convert each value
                                try {
                                    // Parses into raw elements with mapFallbackJson, so each value
                                    // is decoded to TrackingNeedInform one by one with those
                                    // settings.
                                    val jsonMap =
                                        mapFallbackJson.decodeFromString(
                                            MapSerializer(String.serializer(), JsonElement.serializer()),
                                            jsonString
                                        )
                                    // Values are decoded one at a time; a single bad entry throws
                                    // into the catch below, so the whole result becomes null
                                    // rather than a partial map.
                                    HashMap(jsonMap.mapValues { mapFallbackJson.decodeFromJsonElement<TrackingNeedInform?>(it.value) })
                                } catch (fallbackException: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${fallbackException.message}")
                                    null
                                }
                            else -> {
                                // For all other types (including custom data classes),
                                // try standard Gson deserialization
                                try {
                                    sharedGson.fromJson(jsonString, HashMap::class.java)
                                } catch (fallbackException: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${fallbackException.message}")
                                    null
                                }
                            }
                        }
                    }
                } else {
                    // A missing key emits null, the same as a failed decode, so downstream cannot
                    // tell the two apart.
                    null
                }
            }
        }
        // Generic erasure means this cast is not checked at runtime; data is passed on as is.
        collector.emit(data as HashMap<String, TrackingNeedInform>?)
    }
}
