/*
 * Adapts a stream of DataStore Preferences into a stream of SettingsModel values for a downstream
 * collector. SettingsTransformFlow creates one of these per collection and hands it to the source
 * flow. Each Preferences emission is decoded from the JSON string stored under key and forwarded
 * exactly once. The value forwarded is null when the key is absent or every decoder fails.
 */
package com.lanlatix.driver.fragment

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * Holds the downstream collector and the preference name and keeps no state between emissions, so
 * each Preferences value is decoded independently.
 */
internal class SettingsCollector(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        val type: KClass<*> = SettingsModel::class
        // type is always SettingsModel::class, so the primitive branches never match and the
        // stored value is read as a string.
        val data: Any? = when (type) {
            String::class -> value[PreferencesKeys.stringKey(key)]
            Int::class -> value[PreferencesKeys.intKey(key)]
            Long::class -> value[PreferencesKeys.longKey(key)]
            Float::class -> value[PreferencesKeys.floatKey(key)]
            Double::class -> value[PreferencesKeys.doubleKey(key)]
            Boolean::class -> value[PreferencesKeys.booleanKey(key)]
            else -> {
                // For complex objects, try kotlinx.serialization first, then Gson/Map fallback
                val jsonString = value[PreferencesKeys.stringKey(key)]
                if (jsonString != null) {
                    // Decoding tries kotlinx.serialization with SettingsModel's serializer first;
                    // a fallback is tried only if that throws.
                    try {
                        defaultJson.decodeFromString(SettingsModel.serializer(), jsonString)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // Fallback: decode as generic Map then convert to HashMap
                        val jsonClassName = SettingsModel::class.java.name
                        // The qualified name of SettingsModel has no "Map" in it, so the Gson
                        // fallback below is the branch taken.
                        if (jsonClassName.contains("Map")) {
                            try {
                                val jsonMap = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                )
                                HashMap(jsonMap.mapValues { convertJsonElementToValue(it.value) })
                            } catch (e2: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                null
                            }
                        } else {
                            try {
                                // Gson is the last attempt; if it throws, the failure is logged
                                // and null is emitted instead of the exception propagating.
                                sharedGson.fromJson(jsonString, SettingsModel::class.java)
                            } catch (e2: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e2.message}")
                                null
                            }
                        }
                    }
                } else null
            }
        }

        // Cast back to the expected type
        collector.emit(data as SettingsModel?)
    }
}
