/*
 * Turns each Preferences snapshot from a DataStore flow into a SettingsModel? for a downstream
 * collector. For every snapshot, the value under the stored key is read. Primitive types use typed
 * preference keys. Any other type is read as a JSON string and decoded with kotlinx-serialization,
 * falling back to a Map conversion or Gson. Decoding failures are logged and turned into null
 * instead of being thrown.
 */
package com.lanlatix.driver.fragment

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

internal class PreferenceSettingsCollector<T>(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // T must be Preferences; any other upstream element type makes this cast throw
        // ClassCastException.
        val preferences = value as Preferences

        // Each piece returned by Dlog.buildLongLogMsg is logged separately under the DLVR_LOG tag.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        // The branch is chosen by comparing SettingsModel's KClass with the primitive classes, so
        // the key type follows the declared model type.
        val result = when (SettingsModel::class) {
            String::class -> preferences[stringPreferencesKey(key)]
            Int::class -> preferences[intPreferencesKey(key)]
            Long::class -> preferences[longPreferencesKey(key)]
            Float::class -> preferences[floatPreferencesKey(key)]
            Double::class -> preferences[doublePreferencesKey(key)]
            Boolean::class -> preferences[booleanPreferencesKey(key)]
            else -> {
                val jsonString = preferences[stringPreferencesKey(key)]

                // An absent key short-circuits to null without any decoding attempt.
                if (jsonString != null) {
                    try {
                        // Primary: kotlinx-serialization
                        defaultJson.decodeFromString(SettingsModel.serializer(), jsonString)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        var result: Any? = null
                        val className = SettingsModel::class.java.name

                        // The Map fallback is picked by a substring match on the JVM class name: a
                        // name containing "Map" takes this path, and any other name goes to Gson.
                        if (className.contains("Map")) {
                            // For Map types, try parsing as a Map and convert to HashMap
                            try {
                                val mapSerializer = MapSerializer(String.serializer(), JsonElement.serializer())
                                // The JSON object is decoded as String to JsonElement pairs, then
                                // each element is converted to a plain value and copied into a
                                // HashMap.
                                val jsonElements = mapFallbackJson.decodeFromString(mapSerializer, jsonString)
                                // Convert JsonElements to proper values
                                result = jsonElements.mapValues { (_, element) ->
                                    convertJsonElementToValue(element)
                                }.let { HashMap(it) }
                            } catch (mapException: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                            }
                        } else {

                            try {
                                // If Gson also fails, result stays null.
                                result = sharedGson.fromJson(jsonString, SettingsModel::class.java)
                            } catch (gsonException: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                            }
                        }

                        result
                    }
                }else{
                    null
                }
            }
        }

        // Null is forwarded as well, so collectors receive a null emission for a missing or
        // undecodable setting rather than nothing.
        collector.emit(
            result as SettingsModel?,
        )
    }
}
