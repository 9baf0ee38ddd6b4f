/*
 * Turns each DataStore Preferences snapshot into a SettingsModel? value for one key and passes it
 * to the downstream collector, and LocalSettingsMappedFlow creates one emitter per collection. The
 * entry is read by a typed key chosen from SettingsModel's class, or else as a JSON string decoded
 * by kotlinx.serialization with a Map or Gson fallback. A missing entry or a failed decode yields
 * null, which the loader replaces with its default.
 */
package com.lanlatix.driver.data.setting.source

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.defaultJson as DefaultJson
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.mapFallbackJson as MapFallbackJson
import com.lanlatix.driver.util.sharedGson as SharedGson
import com.lanlatix.driver.util.convertJsonElementToValue
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

internal class LocalSettingsEmitter(
    private val downstream: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {

    override suspend fun emit(preferences: Preferences) {
            // Logging runs only in debug mode; Dlog.buildLongLogMsg splits the message into lines
            // and each line is written under the DLVR_LOG tag.
            if (MainApplication.Companion.isDebugMode()) {
                Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")
                    .forEach { line -> Log.d("DLVR_LOG", line) }
            }


            // The branch is picked by comparing SettingsModel's class to each primitive class in
            // turn, and a class matching none of them falls to the JSON path.
            val value = when (SettingsModel::class) {
                String::class -> {
                    val stringValue = preferences[stringPreferencesKey(key)]
                    when {
                        stringValue == null -> null
                        else -> stringValue
                    }
                }

                // Each primitive branch reads the entry with a key of that type under the same
                // name and gives null when the key is absent.
                Int::class -> preferences[intPreferencesKey(key)]
                Long::class -> preferences[longPreferencesKey(key)]
                Float::class -> preferences[floatPreferencesKey(key)]
                Double::class -> preferences[doublePreferencesKey(key)]
                Boolean::class -> preferences[booleanPreferencesKey(key)]
                else -> {
                    // For custom objects, try to deserialize
                    val serializedValue = preferences[stringPreferencesKey(key)]

                    // An absent string entry yields null without trying any decoder.
                    when (serializedValue) {
                        null -> null
                        else -> {
                            // The nullable serializer lets a stored JSON null decode to null
                            // instead of throwing.
                            try {
                                // Primary: kotlinx.serialization with the model's nullable serializer
                                DefaultJson.decodeFromString(
                                    SettingsModel.serializer().nullable,
                                    serializedValue
                                )
                            } catch (e: Exception) {
                                Dlog.d(
                                    "kotlinx.serialization deserialization failed for key: $key, error: ${e.message}"
                                )

                                // Fallback strategies
                                if (SettingsModel::class.java.name.contains("Map")) {
                                    // Reached only when the model's JVM class name contains Map;
                                    // the string must be a JSON object, and its values stay
                                    // JsonElement until converted.
                                    try {
                                        // For complex Map types, try with fallback JSON configuration
                                        val tempResult = MapFallbackJson.decodeFromString(
                                            MapSerializer(
                                                String.serializer(),
                                                JsonElement.serializer()
                                            ),
                                            serializedValue
                                        )
                                        // Keys stay unchanged and each element goes through
                                        // convertJsonElementToValue, so for {"a":1} the map holds
                                        // key a with whatever that call returns for 1.
                                        val richMap = tempResult.mapValues { (_, jsonElement) ->
                                            convertJsonElementToValue(jsonElement)
                                        }
                                        HashMap(richMap)
                                    } catch (fallbackException: Exception) {
                                        Dlog.d(
                                            "Map fallback deserialization failed for key: $key, error: ${fallbackException.message}"
                                        )
                                        // A second failure is logged and gives null, so the loader
                                        // falls back to its default.
                                        null
                                    }
                                } else {
                                    try {
                                        // For other complex types, fall back to Gson
                                        SharedGson.fromJson(
                                            serializedValue,
                                            SettingsModel::class.java
                                        )
                                    } catch (fallbackException: Exception) {
                                        Dlog.d(
                                            "Gson fallback deserialization also failed for key: $key, error: ${fallbackException.message}"
                                        )
                                        null
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The value is cast to SettingsModel?; a failed cast escapes emit, and
            // getLocalSettingsOrDefault catches it and returns its default.
            downstream.emit(value as SettingsModel?)
    }
}
