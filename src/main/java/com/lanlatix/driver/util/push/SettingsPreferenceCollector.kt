/*
 * Turns each Preferences snapshot into a SettingsBySectionTypeModel for one key and forwards it to
 * the downstream collector. SettingsPreferenceFlow installs this collector on the DataStore flow,
 * so emit runs once per snapshot collected. The stored value is a JSON string decoded with
 * kotlinx.serialization, then with a fallback decoder when that fails. If nothing decodes, or the
 * key is absent, null goes downstream.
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
import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import java.util.HashMap
import kotlin.reflect.KClass

class SettingsPreferenceCollector(
    private val collector: FlowCollector<SettingsBySectionTypeModel?>,
    private val key: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsBySectionTypeModel::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }
        // The type is fixed to SettingsBySectionTypeModel, so none of the primitive comparisons
        // match and the value is read as a JSON string from the string key.
        val type: KClass<*> = SettingsBySectionTypeModel::class
        val result: Any? = if (type == String::class) {
            value[stringPreferencesKey(key)]
        } else if (type == Int::class) {
            value[intPreferencesKey(key)]
        } else if (type == Long::class) {
            value[longPreferencesKey(key)]
        } else if (type == Float::class) {
            value[floatPreferencesKey(key)]
        } else if (type == Double::class) {
            value[doublePreferencesKey(key)]
        } else if (type == Boolean::class) {
            value[booleanPreferencesKey(key)]
        } else {
            // Try kotlinx.serialization first (for @Serializable classes)
            val rawJson = value[stringPreferencesKey(key)]
            if (rawJson != null) {
                try {
                    // On success this decoded object is the value of the if expression and becomes
                    // result.
                    getDefaultJson().decodeFromString(SettingsBySectionTypeModel.serializer(), rawJson)
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                    // Fall back to other decoders, e.g. for map types
                    var fallback: Any? = null
                    // Check if this is a Map type by examining the class name
                    val typeName = SettingsBySectionTypeModel::class.java.name
                    // The test is case-sensitive on the fully qualified class name; for
                    // SettingsBySectionTypeModel it finds no "Map", so the Gson branch runs.
                    if (typeName.contains("Map")) {
                        // For Map types, parse to a map of JSON elements and convert each value
                        try {
                            val mapResult = getMapFallbackJson().decodeFromString(
                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                rawJson
                            )
                            // Each JsonElement is passed through convertJsonElementToValue,
                            // keeping the keys, before the map is copied into a HashMap.
                            val convertedMap = mapResult.mapValues { (_, jsonElement) ->
                                convertJsonElementToValue(jsonElement)
                            }

                            fallback = HashMap(convertedMap)
                        } catch (mapException: Exception) {
                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                        }
                    } else {
                        // For non-Map types, use Gson
                        try {
                            fallback = getSharedGson().fromJson(rawJson, SettingsBySectionTypeModel::class.java)
                        } catch (gsonException: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                        }
                    }
                    // Stays null when the fallback decoder also throws, so downstream sees null
                    // and the getter returns its default.
                    fallback
                }
            } else {
                // An absent key also yields null.
                null
            }
        }
        // Emits once per snapshot; SettingsPreferenceGetter stops after the first one through
        // first().
        collector.emit(result as SettingsBySectionTypeModel?)
    }

}
