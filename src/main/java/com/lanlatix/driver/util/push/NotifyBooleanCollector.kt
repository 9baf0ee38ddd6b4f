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
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * A [FlowCollector] implementation that transforms [Preferences] data into a typed [Boolean].
 *
 * This collector reads the preference value stored under [key] and emits it to [collector].
 *
 * ## Type Handling:
 * - Primitive types (String, Int, Long, etc.) are read directly from preferences
 * - Other types are deserialized from the stored JSON string
 * - Missing or undecodable values result in a null emission
 */
class NotifyBooleanCollector(
    private val collector: FlowCollector<Boolean?>,
    private val key: String
) : FlowCollector<Preferences> {
    
    /**
     * Called once per upstream Preferences snapshot. Each call emits the stored Boolean, or null
     * when the key is absent.
     */
    override suspend fun emit(value: Preferences) {
        // Only log detailed information in debug mode
        if (MainApplication.isDebugMode()) {
            for (message in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Boolean::class}")) {
                Log.d("DLVR_LOG", message)
            }
        }
        
        // With Boolean as the target class, the value is read directly through a boolean key of
        // this name.
        val targetClass: KClass<*> = Boolean::class
        val result: Any? = when (targetClass) {
            String::class -> value[stringPreferencesKey(key)]
            Int::class -> value[intPreferencesKey(key)]
            Long::class -> value[longPreferencesKey(key)]
            Float::class -> value[floatPreferencesKey(key)]
            Double::class -> value[doublePreferencesKey(key)]
            // Only an entry written through a boolean key of this name is found here. An absent
            // entry gives null, and the caller decides the default.
            Boolean::class -> value[booleanPreferencesKey(key)]
            else -> {
                // For complex objects, try to deserialize from JSON string
                val stringValue = value[stringPreferencesKey(key)]
                if (stringValue != null) {
                    // Parsing strategy:
                    // 1) Try kotlinx.serialization path
                    // 2) If map shape suspected, use a fallback JSON codec for Map<String, JsonElement>
                    // 3) Otherwise use shared Gson
                    try {
                        defaultJson.decodeFromString(Boolean.serializer().nullable, stringValue)
                    } catch (throwable: Exception) {
                        // 1) kotlinx fails first
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${throwable.message}")

                        // Heuristic for map shapes
                        val isMap = Boolean::class.javaObjectType.name.contains("Map")

                        // 2) For maps, use mapFallbackJson (explicitly decode as Map<String, JsonElement>)
                        // 3) For anything else, use shared Gson
                        if (isMap) {
                            try {
                                val asMap = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    stringValue
                                )
                                val converted = asMap.mapValues { (_, element) -> convertJsonElementToValue(element) }
                                HashMap(converted)
                            } catch (mapError: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapError.message}")
                                null
                            }
                        } else {
                            try {
                                sharedGson.fromJson(stringValue, Boolean::class.javaObjectType)
                            } catch (gsonError: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                                null
                            }
                        }
                    }
                } else {
                    null
                }
            }
        }
        
        // Cast to target type or null
        collector.emit(result as Boolean?)
    }
}
