/*
 * Reads one settings entry from a DataStore Preferences snapshot and passes it on downstream as a
 * SettingsModel or null. Each Preferences value that reaches emit is decoded under the fixed key.
 * A simple class reads its own typed key. Any other class is read as a JSON string and tried with
 * kotlinx.serialization first. If that fails, a Map-style class gets a map decode and any other
 * class gets Gson. Every failure is logged and becomes null rather than an exception, so exactly
 * one result goes to the wrapped collector for each upstream value.
 */
package com.lanlatix.driver.util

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
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Custom FlowCollector for type deserialization
 */
class GetDefaultSettingsCollector(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {

    /**
     * Runs once per upstream Preferences value and emits exactly one result downstream in the same
     * coroutine, so downstream backpressure suspends the upstream flow.
     */
    override suspend fun emit(value: Preferences) {
        val preferences = value
        // Logging only runs in debug mode, and each message returned by buildLongLogMsg goes to
        // Logcat under the DLVR_LOG tag.
        if (MainApplication.isDebugMode) {
            Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")
                .forEach { msg ->
                    Log.d("DLVR_LOG", msg)
                }
        }

        // The branches return different types, so result is Any? until the cast at the end.
        val result = when (SettingsModel::class as KClass<*>) {
            // A primitive branch reads the typed key directly and gives null when the key is
            // absent or not stored under that type.
            String::class -> preferences[stringPreferencesKey(key)]
            Int::class -> preferences[intPreferencesKey(key)]
            Long::class -> preferences[longPreferencesKey(key)]
            Float::class -> preferences[floatPreferencesKey(key)]
            Double::class -> preferences[doublePreferencesKey(key)]
            Boolean::class -> preferences[booleanPreferencesKey(key)]
            else -> {
                // For complex types, try kotlinx.serialization first, then fallback to Gson
                val jsonString = preferences[stringPreferencesKey(key)]
                // An absent key gives null without trying any decoder.
                if (jsonString != null) {
                    // Decoding uses the shared defaultJson instance, and any exception here moves
                    // on to a fallback instead of propagating.
                    try {
                        // First try kotlinx.serialization
                        defaultJson.decodeFromString(
                            SettingsModel.serializer(),
                            jsonString
                        )
                    } catch (e: Exception) {
                        // Log the kotlinx.serialization failure
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        
                        // For Map types, try special handling with kotlinx.serialization
                        if (SettingsModel::class.java.name.contains("Map")) {
                            // Only classes whose Java name contains "Map" come here. Each JSON
                            // value is decoded as a generic JsonElement and then turned into a
                            // plain value by convertJsonElementToValue.
                            try {
                                // Try to deserialize as Map<String, JsonElement> with mapFallbackJson
                                val mapData = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                )
                                
                                // Convert JsonElements to their primitive values
                                val convertedMap = mapData.mapValues { (_, jsonElement) ->
                                    convertJsonElementToValue(jsonElement)
                                }
                                
                                // Copies the converted values into a mutable HashMap, which
                                // becomes the result.
                                HashMap(convertedMap)
                            } catch (mapException: Exception) {
                                // A failed map decode is logged and gives null; Gson is not tried
                                // for Map-named classes.
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                                null
                            }
                        } else {
                            // Fallback to Gson
                            try {
                                // Gson is only reached after kotlinx.serialization has thrown, and
                                // it reflects over SettingsModel's Java class.
                                sharedGson.fromJson(jsonString, SettingsModel::class.java)
                            } catch (gsonException: Exception) {
                                // When both decoders fail, the entry counts as missing.
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                null
                            }
                        }
                    }
                } else {
                    // No stored string for the key means no value.
                    null
                }
            }
        }

        // Return the result with proper typing
        collector.emit(result as SettingsModel?)
    }
}
