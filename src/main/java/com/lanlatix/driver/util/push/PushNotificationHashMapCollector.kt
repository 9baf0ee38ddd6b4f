/*
 * Turns each DataStore Preferences snapshot into a HashMap<Int, Int>? read from a JSON string
 * stored under one key, serving as the collector behind PushNotificationHashMapFlow. Because the
 * target type is HashMap, the lookup goes through the string preference. It first tries
 * kotlinx.serialization with the default Json. If that fails, it falls back to a string-keyed
 * JsonElement map converted to Int keys and values. A decoding failure is logged and becomes null,
 * as does an absent key, and that value is emitted to the downstream collector.
 */
package com.lanlatix.driver.util.push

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
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

class PushNotificationHashMapCollector(
    private val collector: FlowCollector<HashMap<Int, Int>?>,
    private val key: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Type-specific retrieval
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${HashMap::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }
        // HashMap::class matches none of the primitive branches, so control always reaches the
        // else branch that parses JSON text.
        val type: KClass<*> = HashMap::class
        val rawValue: Any? = when (type) {
            String::class -> value[stringPreferencesKey(key)]
            Int::class -> value[intPreferencesKey(key)]
            Long::class -> value[longPreferencesKey(key)]
            Float::class -> value[floatPreferencesKey(key)]
            Double::class -> value[doublePreferencesKey(key)]
            Boolean::class -> value[booleanPreferencesKey(key)]
            else -> {
                // For complex types like data classes, lists, etc.
                val jsonString = value[stringPreferencesKey(key)]
                // An absent key leaves jsonString null, so let is skipped and null is emitted
                // without any parsing.
                jsonString?.let {
                    try {
                        val json = getDefaultJson()
                        // The serializer is resolved from the reified type, so both map keys and
                        // values must decode as Int for this first attempt to succeed.
                        val serializer = serializer<HashMap<Int, Int>>()
                        json.decodeFromString(serializer, jsonString)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // Fallback for Map types
                        val finalResult: Any? = if (HashMap::class.java.name.contains("Map")) {
                            try {
                                val json = getMapFallbackJson()
                                // Decoding to Map<String, JsonElement> accepts any JSON object and
                                // defers type checks to the conversion below; for example
                                // {"3":5,"7":1} gives keys "3" and "7" with primitive values 5 and
                                // 1, then HashMap {3=5, 7=1}.
                                val jsonElementMap = json.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                )
                                // Keys and values are converted to Int here, so a key such as
                                // "a" or a non-integer value makes this throw.
                                HashMap(jsonElementMap.entries.associate { it.key.toInt() to it.value.jsonPrimitive.int })
                            } catch (e: Exception) {
                                // A failure anywhere in the fallback yields null for the whole
                                // map; no partial result is kept.
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                null
                            }
                        } else {
                            // Final fallback to Gson
                            try {
                                val gson = getSharedGson()
                                gson.fromJson(jsonString, HashMap::class.java)
                            } catch (e: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                null
                            }
                        }
                        finalResult
                    }
                }
            }
        }

        // Generic arguments are erased at runtime, so this cast checks only for HashMap or null,
        // not that the entries are Int.
        collector.emit(rawValue as HashMap<Int, Int>?)
    }
}
