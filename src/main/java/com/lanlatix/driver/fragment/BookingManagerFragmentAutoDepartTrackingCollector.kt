/*
 * Decodes one preferences snapshot into a HashMap of TrackingNeedInform for a single key and
 * forwards it downstream. The key's value is read as a string and parsed as JSON with the default
 * Json format. If that throws, the string is parsed again as a map of raw JSON elements, and each
 * element is decoded with the fallback format. Every decoding failure is caught and logged and
 * yields null, so the downstream collector receives either a map or null, and decoding errors
 * never propagate.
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
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson

import java.util.HashMap

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * collector is the downstream receiver supplied by BookingManagerFragmentAutoDepartTrackingFlow;
 * key names the preference entry looked up in every snapshot.
 */
class BookingManagerFragmentAutoDepartTrackingCollector(
    private val collector: FlowCollector<HashMap<String, TrackingNeedInform>?>,
    private val key: String,
) : FlowCollector<Preferences> {
    /**
     * Called once for each upstream preferences snapshot, and each call emits exactly one result,
     * so a downstream first() completes after the first snapshot.
     */
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: " + key + ", type: " + HashMap::class))) {
                Log.d("DLVR_LOG", line)
            }
        }
        val kClass: KClass<*> = HashMap::class
        val result =
            when {
                kClass == String::class -> value[stringPreferencesKey(key)]
                kClass == Int::class -> value[intPreferencesKey(key)]
                kClass == Long::class -> value[longPreferencesKey(key)]
                kClass == Float::class -> value[floatPreferencesKey(key)]
                kClass == Double::class -> value[doublePreferencesKey(key)]
                kClass == Boolean::class -> value[booleanPreferencesKey(key)]
                else -> {
                    // For all other types, try multiple deserialization approaches
                    value[stringPreferencesKey(key)]?.let { jsonString ->
                        try {
                            // First try kotlinx.serialization with the preferred format
                            getDefaultJson().decodeFromString<HashMap<String, TrackingNeedInform>>(jsonString)
                        } catch (e: Exception) {
                            // Only the error message is logged, never the stored JSON string
                            // itself.
                            Dlog.d("kotlinx.serialization deserialization failed for key: " + key + ", error: " + e.message)

                            // If it's a Map type, try specialized fallback (without including value in log)
                            if (HashMap::class.java.name.contains("Map")) {
                                try {
                                    // The top level is parsed as string keys mapped to raw JSON
                                    // elements, so each entry's value can be decoded separately
                                    // with the fallback format's settings.
                                    val softMap = getMapFallbackJson().decodeFromString(
                                        MapSerializer(String.serializer(), JsonElement.serializer()),
                                        jsonString,
                                    )

                                    // Convert values from JsonElement to appropriate types
                                    val convertedMap =
                                        softMap.mapValues { (_, jsonElement) ->
                                            getMapFallbackJson().decodeFromJsonElement<TrackingNeedInform>(jsonElement)
                                        }

                                    // Each element is decoded as TrackingNeedInform with the
                                    // fallback format.
                                    HashMap(convertedMap)
                                } catch (e2: Exception) {
                                    // A failure in any single entry drops the whole map and emits
                                    // null rather than a partial map.
                                    Dlog.d("Map fallback deserialization failed for key: " + key + ", error: " + e2.message)
                                    null
                                }
                            } else {
                                // For non-Map types, try Gson as final fallback
                                try {
                                    getSharedGson().fromJson(jsonString, HashMap::class.java)
                                } catch (e2: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: " + key + ", error: " + e2.message)
                                    null
                                }
                            }
                        }
                    }
                }
            }
        // Generic type arguments are erased at runtime, so this cast checks nothing about the
        // map's contents, and a null result passes through unchanged.
        @Suppress("UNCHECKED_CAST")
        collector.emit(result as HashMap<String, TrackingNeedInform>?)
    }
}
