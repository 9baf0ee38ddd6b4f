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
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * A [FlowCollector] implementation that transforms [Preferences] data into a typed [HashMap].
 *
 * This collector reads the preference value stored under [key] and emits it to [collector].
 *
 * ## Type Handling:
 * - Primitive types (String, Int, Long, etc.) are read directly from preferences
 * - Other types are deserialized from the stored JSON string
 * - Missing or undecodable values result in a null emission
 */
class MatchWatchSetBookingHashMapCollector(
    private val collector: FlowCollector<HashMap<Int, Int>?>,
    private val key: String
) : FlowCollector<Preferences> {
    
    /**
     * Called once per upstream Preferences snapshot. Each call emits exactly one value downstream,
     * which is null when the key is absent or no decode succeeds.
     */
    override suspend fun emit(value: Preferences) {
        // Only log detailed information in debug mode
        if (MainApplication.isDebugMode()) {
            for (message in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${HashMap::class}")) {
                Log.d("DLVR_LOG", message)
            }
        }
        
        val targetClass: KClass<*> = HashMap::class
        val result: Any? = when (targetClass) {
            String::class -> value[stringPreferencesKey(key)]
            Int::class -> value[intPreferencesKey(key)]
            Long::class -> value[longPreferencesKey(key)]
            Float::class -> value[floatPreferencesKey(key)]
            Double::class -> value[doublePreferencesKey(key)]
            Boolean::class -> value[booleanPreferencesKey(key)]
            else -> {
                // For complex objects, try to deserialize from JSON string
                val stringValue = value[stringPreferencesKey(key)]
                // A missing string entry yields null without any parsing, and the loader then
                // returns its default.
                if (stringValue != null) {
                    // Parsing strategy:
                    // 1) Try kotlinx.serialization path
                    // 2) If map shape suspected, use a fallback JSON codec for Map<String, JsonElement>
                    // 3) Otherwise use shared Gson
                    try {
                        // The stored JSON object keys must parse as Int and its values must be
                        // Int, e.g. {"12":3} decodes to {12=3}. Any other shape throws and moves
                        // on to the fallback below.
                        defaultJson.decodeFromString<HashMap<Int, Int>>(stringValue)
                    } catch (throwable: Exception) {
                        // 1) kotlinx fails first
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${throwable.message}")

                        // Heuristic for map shapes
                        val isMap = HashMap::class.java.name.contains("Map")

                        // 2) For maps, use mapFallbackJson (explicitly decode as Map<String, JsonElement>)
                        // 3) For anything else, use shared Gson
                        if (isMap) {
                            try {
                                // The second attempt accepts any JSON object with arbitrary
                                // values. Input that is not a JSON object throws here and ends in
                                // null.
                                val asMap = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    stringValue
                                )
                                // Each value is converted by convertJsonElementToValue; entries whose
                                // key parses as Int and whose value is a number are kept as Int to Int.
                                val converted = asMap.mapNotNull { (k, element) ->
                                    val intKey = k.toIntOrNull()
                                    val intValue = (convertJsonElementToValue(element) as? Number)?.toInt()
                                    if (intKey != null && intValue != null) intKey to intValue else null
                                }.toMap()
                                // The converted map is copied into a HashMap so the branch yields
                                // the same class the first attempt returns.
                                HashMap(converted)
                            } catch (mapError: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapError.message}")
                                // Decode failures are logged and turned into null rather than
                                // rethrown, so one bad stored value does not end the upstream
                                // collection.
                                null
                            }
                        } else {
                            try {
                                sharedGson.fromJson(stringValue, HashMap::class.java)
                            } catch (gsonError: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                                null
                            }
                        }
                    }
                } else {
                    // A missing key is not an error, so null is emitted as well.
                    null
                }
            }
        }
        
        // Cast to target type or null
        @Suppress("UNCHECKED_CAST")
        collector.emit(result as HashMap<Int, Int>?)
    }
}
