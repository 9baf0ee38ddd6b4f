/*
 * Turns each DataStore preferences snapshot into a SettingsModel? and forwards it to the wrapped
 * downstream collector. The fixed target type sends decoding to the JSON branch: the string stored
 * under key is decoded with defaultJson, and on failure a second decoder is tried, chosen by the
 * class name. Decode failures are logged and become null rather than an exception.
 */
package com.lanlatix.driver.chat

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

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

import kotlin.reflect.KClass

class FleetSettingCollector(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        // Debug-only trace; each line returned by buildLongLogMsg is logged separately under the
        // DLVR_LOG tag.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${SettingsModel::class}"))) {
                Log.d("DLVR_LOG", line)
            }
        }
        // The target type is pinned to SettingsModel, so the when below picks its branch from that
        // class alone.
        val type: KClass<*> = SettingsModel::class
        val result =
            when (type) {
                String::class -> preferences[PreferencesKeys.stringKey(key)]
                Int::class -> preferences[PreferencesKeys.intKey(key)]
                Long::class -> preferences[PreferencesKeys.longKey(key)]
                Float::class -> preferences[PreferencesKeys.floatKey(key)]
                Double::class -> preferences[PreferencesKeys.doubleKey(key)]
                Boolean::class -> preferences[PreferencesKeys.booleanKey(key)]
                else -> {
                    // Complex types are stored as JSON strings
                    val jsonString = preferences[PreferencesKeys.stringKey(key)]
                    // A missing key yields null here, which FleetSettingLoader later replaces with
                    // its default value.
                    if (jsonString != null) {
                        try {
                            @Suppress("DEPRECATION")
                            defaultJson.decodeFromString(SettingsModel.serializer(), jsonString)
                        } catch (e: Exception) {
                            // Failure of the primary decoder is only logged; the exception is
                            // swallowed and a fallback is attempted.
                            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                            // Try HashMap fallback if it looks like a Map
                            when {
                                // The fallback depends on the fully qualified class name: a name
                                // containing Map uses the map decoder, and any other name goes to
                                // Gson.
                                SettingsModel::class.java.name.contains("Map") -> {
                                    try {
                                        val mapSerializer = MapSerializer(
                                            String.serializer(),
                                            JsonElement.serializer()
                                        )
                                        // Decodes into a String-to-JsonElement map with
                                        // mapFallbackJson, then converts each element to a plain
                                        // value and copies the result into a HashMap.
                                        val jsonMap =
                                            mapFallbackJson.decodeFromString<Map<String, JsonElement>>(
                                                mapSerializer,
                                                jsonString
                                            )
                                        @Suppress("DEPRECATION")
                                        val converted = jsonMap
                                            .mapValues { (_, element) ->
                                                convertJsonElementToValue(element)
                                            }
                                        @Suppress("DEPRECATION")
                                        HashMap(converted)
                                    } catch (mapFallbackE: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapFallbackE.message}")
                                        // When the map fallback fails, the result is null, so the
                                        // snapshot emits null rather than throwing.
                                        null
                                    }
                                }

                                else -> {
                                    // Gson fallback for non-Map types
                                    try {
                                        // Gson reads the same JSON string directly into the
                                        // SettingsModel class.
                                        @Suppress("DEPRECATION")
                                        sharedGson.fromJson(
                                            jsonString,
                                            SettingsModel::class.java
                                        )
                                    } catch (gsonE: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonE.message}")
                                        // Both decoders failed, so null is emitted.
                                        null
                                    }
                                }
                            }
                        }
                    } else {
                        null
                    }
                }
            }

        // One value is emitted downstream for each preferences snapshot received.
        collector.emit(result as SettingsModel?)
    }
}
