/*
 * Turns a stream of DataStore Preferences snapshots into a stream of nullable Boolean values for
 * one key. BooleanPreferenceFlow wraps each downstream collector in this class. Each snapshot the
 * upstream emits then passes through emit, which reads the key and passes on the Boolean to the
 * wrapped collector, or null when the key is absent. In debug mode each read is logged first.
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
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.getSharedGson
import com.lanlatix.driver.util.mapFallbackJson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * Holds the downstream collector and the key name, and sends one value downstream for each
 * snapshot it receives.
 */
internal class BooleanPreferenceCollector(
    private val collector: FlowCollector<Boolean?>,
    private val key: String
) : FlowCollector<Preferences> {
    /**
     * Runs once per upstream snapshot; its result is whatever the lookup below finds in that
     * snapshot alone, with no state kept between calls.
     */
    override suspend fun emit(value: Preferences) {
        // Logging happens only when MainApplication.isDebugMode is set. The message goes through
        // Dlog.buildLongLogMsg, and each line it returns is written separately under the DLVR_LOG
        // tag.
        if (MainApplication.isDebugMode) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Boolean::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }
        // The when is matched on the constant Boolean::class, so the Boolean branch is the one
        // chosen, and the whole expression is then cast to Boolean? before being passed on.
        val result = when (Boolean::class) {
            String::class -> value[stringPreferencesKey(key)]
            Int::class -> value[intPreferencesKey(key)]
            Long::class -> value[longPreferencesKey(key)]
            Float::class -> value[floatPreferencesKey(key)]
            Double::class -> value[doublePreferencesKey(key)]
            // Reads the key as a boolean preference. A missing key gives null, which is passed on
            // as is so that the caller applies its own default, e.g. getBooleanPreference
            // returning defaultValue.
            Boolean::class -> value[booleanPreferencesKey(key)]
            else -> {
                // For complex types, try to deserialize from String using kotlinx.serialization
                val stringValue = value[stringPreferencesKey(key)]
                if (stringValue != null) {
                    try {
                        // Try primary json configuration first
                        defaultJson.decodeFromString(Boolean.serializer(), stringValue)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                        // Special handling for Maps (like HashMap with Any? types)
                        if (Boolean::class.javaObjectType.name.contains("Map")) {
                            try {
                                val mapResult = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    stringValue
                                )
                                mapResult.mapValues { (_, jsonElement) ->
                                    jsonElement.convertJsonElementToValue()
                                }.let { HashMap(it) }
                            } catch (e: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                null
                            }
                        } else {
                            // Fall back to Gson for other types
                            try {
                                getSharedGson().fromJson(stringValue, Boolean::class.javaObjectType)
                            } catch (e: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                null
                            }
                        }
                    }
                } else null
            }
        } as Boolean?

        collector.emit(result)
    }
}
