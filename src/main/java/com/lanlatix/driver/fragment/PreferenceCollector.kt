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
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * Handles the actual data extraction and deserialization for settings preferences.
 */
class PreferenceCollector<T>(
    private val downstream: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {

    /**
     * Runs once per Preferences snapshot and emits exactly one value downstream. A missing key or
     * a failed decode is emitted as null rather than thrown, so the caller's flow keeps running.
     */
    override suspend fun emit(value: Preferences) {
        // Debug-only logging. Each chunk returned by buildLongLogMsg is logged as its own line
        // under the same tag.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${SettingsModel::class}"))) {
                Log.d("DLVR_LOG", line)
            }
        }

        // Extract raw data based on type
        val result = when (SettingsModel::class) {
            String::class -> value[PreferencesKeys.stringKey(key)]
            Int::class -> value[PreferencesKeys.intKey(key)]
            Boolean::class -> value[PreferencesKeys.booleanKey(key)]
            Float::class -> value[PreferencesKeys.floatKey(key)]
            Double::class -> value[PreferencesKeys.doubleKey(key)]
            Long::class -> value[PreferencesKeys.longKey(key)]
            else -> {
                // For complex objects, use kotlinx.serialization to reconstruct from string
                val jsonString = value[PreferencesKeys.stringKey(key)]
                // An absent key emits null, leaving the caller to pick a default.
                if (jsonString != null) {
                    // Decoding order: kotlinx.serialization first, then either the Map path or
                    // Gson. At most one fallback runs.
                    try {
                        // Primary deserialization using SettingsModel data class
                        defaultJson.decodeFromString<SettingsModel>(SettingsModel.serializer(), jsonString)
                    } catch (e: Exception) {
                        // Try to handle Map fallback if it's a Map type
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                        // Check if this looks like a Map type by its class name
                        val isMapType = SettingsModel::class.java.name.contains("Map")

                        // The fallback is chosen from SettingsModel's class name alone, so the
                        // stored JSON never changes which path runs.
                        if (isMapType) {
                            try {
                                // Deserialize as a map of JsonElements first, then convert the values
                                val jsonElement = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                )
                                // Convert JsonElement back to Any type for generic usage
                                HashMap(jsonElement.mapValues { convertJsonElementToValue(it.value) })
                            } catch (mapException: Exception) {
                                // The failure is only logged. A null is emitted so the collector
                                // never throws for malformed JSON.
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                                null
                            }
                        } else {
                            // For other complex objects, fall back to Gson
                            try {
                                // Use shared Gson instance from the DataStore extensions
                                sharedGson.fromJson(jsonString, SettingsModel::class.java)
                            } catch (gsonException: Exception) {
                                // Both failures end in null, which callers treat the same as a
                                // missing key.
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                null // Return null if both deserialization methods fail
                            }
                        }
                    }
                } else {
                    null
                }
            }
        }

        // Cast the extracted value to the requested type
        downstream.emit(result as SettingsModel?)
    }
}
