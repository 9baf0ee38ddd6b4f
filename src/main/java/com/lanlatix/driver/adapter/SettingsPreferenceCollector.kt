/*
 * Receives each Preferences snapshot and reads the value stored under key. It passes that value on
 * to the wrapped downstream collector as a SettingsModel or null. The class compared in the when
 * is SettingsModel::class. A class matching none of the listed primitive types is read from a
 * string key and decoded as JSON. Decoding tries kotlinx.serialization first. On failure it falls
 * back to a map decode or to Gson, depending on the class name. Each failure is logged, and a
 * final failure gives null.
 */
package com.lanlatix.driver.adapter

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
 * Collector that maps stored preferences to the settings model
 */
class SettingsPreferenceCollector(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {
    
    /**
     * Called once per snapshot from the source flow; exactly one result is emitted downstream for
     * each, including null.
     */
    override suspend fun emit(value: Preferences) {
        val prefs = value
        
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${SettingsModel::class}"))) {
                Log.d("DLVR_LOG", line)
            }
        }
        
        // The class decides which typed key is read: matching primitive types use their own key
        // kind, anything else is stored as a JSON string.
        val settingsClass: KClass<*> = SettingsModel::class
        val result = when (settingsClass) {
            String::class -> prefs[PreferencesKeys.stringKey(key)] as SettingsModel?
            Int::class -> prefs[PreferencesKeys.intKey(key)] as SettingsModel?
            Long::class -> prefs[PreferencesKeys.longKey(key)] as SettingsModel?
            Float::class -> prefs[PreferencesKeys.floatKey(key)] as SettingsModel?
            Double::class -> prefs[PreferencesKeys.doubleKey(key)] as SettingsModel?
            Boolean::class -> prefs[PreferencesKeys.booleanKey(key)] as SettingsModel?
            else -> {
                // A missing key gives null at once, without any decode attempt.
                val value = prefs[PreferencesKeys.stringKey(key)]
                if (value != null) {
                    try {
                        // First try kotlinx.serialization
                        defaultJson.decodeFromString(
                            SettingsModel.serializer(),
                            value
                        )
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        
                        // The fallback is picked by whether the runtime class name contains "Map".
                        when {
                            // Handle Map types specifically
                            SettingsModel::class.java.name.contains("Map") -> {
                                try {
                                    // For example, {"a":1,"b":"x"} decodes to keys a and b, each
                                    // JsonElement value then passed through
                                    // convertJsonElementToValue.
                                    val mapResult = mapFallbackJson.decodeFromString(
                                        MapSerializer(
                                            String.serializer(),
                                            JsonElement.serializer()
                                        ),
                                        value
                                    )
                                    // Convert JsonElement values to appropriate Kotlin types
                                    val convertedMap = mapResult.mapValues { (_, jsonElement) ->
                                        convertJsonElementToValue(jsonElement)
                                    }
                                    // The converted map is copied into a HashMap before the cast.
                                    HashMap(convertedMap) as SettingsModel?
                                } catch (mapError: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapError.message}")
                                    null
                                }
                            }
                            // Handle other complex types with Gson fallback
                            else -> {
                                try {
                                    // Gson is the last attempt for any type other than a Map.
                                    sharedGson.fromJson(value, SettingsModel::class.java)
                                } catch (gsonError: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                                    null
                                }
                            }
                        }
                    }
                } else null
            }
        }
        
        // Null is emitted as well, so a caller using first() still gets a value when nothing is
        // stored.
        collector.emit(result)
    }
}
