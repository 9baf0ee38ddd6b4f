/*
 * Turns each Preferences snapshot from upstream into a typed value for one key and forwards it,
 * possibly null, to the downstream collector. Decoding first tries the strict defaultJson decoder,
 * then a per-entry decode with mapFallbackJson. If every stage fails, it logs and emits null
 * rather than throwing.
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
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

class IhaTrackingCollector<T>(
    private val downstream: FlowCollector<T?>,
    private val key: String
) : FlowCollector<Preferences> {

    @Suppress("UNCHECKED_CAST", "UNCHECKED_CAST")
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode) {
            Dlog.buildLongLogMsg(
        "Getting data for key: $key, type: ${HashMap::class}"
     ).forEach { Log.d("DLVR_LOG", it) }
        
        }

        // The subject is HashMap::class, so none of the primitive branches match and every
        // snapshot takes the else branch, which reads the key as a JSON string.
        val result: T? = when (HashMap::class) {
            String::class -> value[stringPreferencesKey(key)] as T?
            Int::class -> value[intPreferencesKey(key)] as T?
            Long::class -> value[longPreferencesKey(key)] as T?
            Float::class -> value[floatPreferencesKey(key)] as T?
            Double::class -> value[doublePreferencesKey(key)] as T?
            Boolean::class -> value[booleanPreferencesKey(key)] as T?
            else -> {
                // Other types are stored as JSON strings
                value[stringPreferencesKey(key)]?.let { json ->
                    try {
                        // A missing key skips decoding and emits null; decoding always targets
                        // HashMap<String, TrackingNeedInform> whatever T is, and the result is
                        // cast without a check.
                        defaultJson.decodeFromString(
                            serializer<HashMap<String, TrackingNeedInform>>(),
                            json
                        ) as T?
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // Fall back to a JsonElement map for Map types, otherwise to Gson
                        val typeName = HashMap::class.java.name
                        // HashMap::class.java.name is java.util.HashMap, which contains Map, so
                        // this branch is taken and the Gson branch is not reached from here.
                        if (typeName.contains("Map")) {
                            try {
                                // The map shape is kept, and each value is decoded on its own
                                // as TrackingNeedInform with the looser decoder.
                                val jsonElementMap = mapFallbackJson.decodeFromString(MapSerializer(String.serializer(), JsonElement.serializer()), json)
                                // A single malformed entry throws out of mapValues and fails the
                                // whole map, so the result is null rather than a partial map.
                                HashMap(jsonElementMap.mapValues { mapFallbackJson.decodeFromJsonElement(serializer<TrackingNeedInform>(), it.value) }) as T
                            } catch (fallbackException: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${fallbackException.message}")
                                null
                            }
                        } else {
                            try {
                                sharedGson.fromJson(json, HashMap::class.java) as T
                            } catch (fallbackException: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${fallbackException.message}")
                                null
                            }
                        }
                    }
                }
            }
        }
        // Exactly one value is emitted per snapshot, so first() in getIhaTracking sees the decoded
        // form of the currently stored value.
        downstream.emit(result)
    }
}
