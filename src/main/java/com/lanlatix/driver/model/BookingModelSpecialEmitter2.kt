/*
 * Turns each Preferences snapshot into a HashMap<Int, Int> read from one key as a JSON string, and
 * passes it, or null, to the wrapped collector. A direct defaultJson decode is tried first. If it
 * throws, the string is decoded as a map of JSON elements, and each value is converted by
 * convertJsonElementToValue. Before emitting, the result is kept only if it is a HashMap whose
 * every key and value is an Int, and anything else becomes null. BookingModelSpecialFlow2 creates
 * one instance per collection.
 */
package com.lanlatix.driver.model

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.Dlog
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

class BookingModelSpecialEmitter2(
    private val collector: FlowCollector<HashMap<Int, Int>?>,
    private val key: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${HashMap::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        // HashMap matches none of the six primitive classes, so rawValue always comes from the
        // else branch.
        val kClass: KClass<*> = HashMap::class
        val rawValue: Any? = when (kClass) {
            String::class -> value[stringPreferencesKey(key)]
            Int::class -> value[intPreferencesKey(key)]
            Long::class -> value[longPreferencesKey(key)]
            Float::class -> value[floatPreferencesKey(key)]
            Double::class -> value[doublePreferencesKey(key)]
            Boolean::class -> value[booleanPreferencesKey(key)]
            else -> {
                // For complex types, try kotlinx.serialization first, then fallback to Gson
                value[stringPreferencesKey(key)]?.let { jsonString ->
                    try {
                        // Reached only when the key holds a string, since an absent key skips the
                        // let and yields null. Any exception here moves on to the map fallback.
                        defaultJson.decodeFromString<HashMap<Int, Int>>(jsonString)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                        // java.util.HashMap contains Map, so a failed first decode returns this
                        // fallback's map. Its keys are Strings, so the final Int check turns any
                        // non-empty fallback map, such as one from {"3":7}, into null. An empty {}
                        // passes, because all is true on no entries, and is emitted as an empty
                        // map.
                        if (HashMap::class.java.name.contains("Map")) return@let try {
                            // Decode as a map of JSON elements
                            val mapElement = mapFallbackJson.decodeFromString(
                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                jsonString
                            )
                            // Convert to a HashMap<String, Any?>
                            HashMap(mapElement.mapValues { convertJsonElementToValue(it.value) })
                        } catch (e: Exception) {
                            // Malformed JSON lands here and the let yields null.
                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                            null
                        }

                        return@let try {
                            sharedGson.fromJson(jsonString, HashMap::class.java)
                        } catch (e: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                            null
                        }
                    }
                }
            }
        }

        // Now we can do a single cast at the end
        val finalResult = (rawValue as? HashMap<*, *>)
            ?.takeIf { map -> map.all { it.key is Int && it.value is Int } } as HashMap<Int, Int>?

        collector.emit(finalResult)
    }
}
