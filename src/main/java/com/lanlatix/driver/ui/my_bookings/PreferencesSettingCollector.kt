package com.lanlatix.driver.ui.my_bookings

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

/**
 * A custom FlowCollector to handle the extraction and mapping of data
 * from a Preferences object based on the provided key.
 * The retrieved value is then sent to the downstream collector.
 *
 * @property collector The downstream collector to which the mapped data is emitted.
 * @property key The preference key to retrieve data from the Preferences object.
 */
internal class PreferencesSettingCollector(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        // The branch depends only on SettingsModel's class, never on what is stored under key;
        // complex values are read as a JSON string.
        val resultType: KClass<*> = SettingsModel::class
        val finalResult = when (resultType) {
            String::class -> value[stringPreferencesKey(key)]
            Int::class -> value[intPreferencesKey(key)]
            Long::class -> value[longPreferencesKey(key)]
            Float::class -> value[floatPreferencesKey(key)]
            Double::class -> value[doublePreferencesKey(key)]
            Boolean::class -> value[booleanPreferencesKey(key)]
            else -> {
                // For complex types like Map, the value is stored as a JSON string
                val jsonString = value[stringPreferencesKey(key)]
                // A missing key yields null here, which readSettingOrDefault then replaces with
                // its default value.
                if (jsonString != null) {
                    try {
                        // Use kotlinx.serialization's built-in deserialization
                        defaultJson.decodeFromString(SettingsModel.serializer(), jsonString)
                    } catch (e: Exception) {
                        // The first decode failure is only logged, then one fallback decoder is
                        // tried before giving up.
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // If this is a Map type, try specialized Map deserialization
                        if (SettingsModel::class.java.name.contains("Map")) {
                            try {
                                // Use kotlinx.serialization's built-in Map deserialization
                                val mapValue = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                )
                                // Convert JsonElements to appropriate Kotlin types
                                HashMap(mapValue.mapValues {
                                    // Each JsonElement becomes a plain Kotlin value, so the map
                                    // holds no JSON wrapper types.
                                    convertJsonElementToValue(it.value)
                                })
                            } catch (e2: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                null
                            }
                        } else {
                            // Fallback to Gson for other complex types
                            try {
                                // Gson is the last attempt; if it also throws, the result is null
                                // instead of an exception.
                                sharedGson.fromJson(jsonString, SettingsModel::class.java)
                            } catch (e2: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e2.message}")
                                null
                            }
                        }
                    }
                } else {
                    null
                }
            }
        }

        // Runs once per upstream Preferences; a missing or unparsable value reaches the downstream
        // collector as null.
        collector.emit(finalResult as SettingsModel?)
    }
}
