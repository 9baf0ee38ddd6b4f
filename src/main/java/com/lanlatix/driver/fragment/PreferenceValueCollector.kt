/*
 * Turns each Preferences snapshot from a DataStore into one SettingsModel? and passes it to the
 * wrapped collector. getPreference builds one inside a flow builder over dataStore.data and takes
 * first(), so only the first snapshot is converted on that path. The value is read from the string
 * entry under key as JSON, trying kotlinx.serialization first and then a map or Gson fallback. A
 * missing entry or a failed decode yields null, which getPreference turns into its default value.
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
import kotlin.reflect.KClass

/**
 * collector is the downstream that receives the decoded value, and key names the preference entry
 * read from every snapshot.
 */
class PreferenceValueCollector(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String,
) : FlowCollector<Preferences> {

    /**
     * Runs once per snapshot and ends by emitting the decoded value downstream, null included.
     */
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(
                "Getting data for key: $key, type: ${SettingsModel::class}"
            )) {
                Log.d("DLVR_LOG", line)
            }
        }

        // The stored type decides which preference key is read
        val type: KClass<*> = SettingsModel::class
        val result: Any? = when (type) {
            String::class -> value[stringPreferencesKey(key)]
            Int::class -> value[intPreferencesKey(key)]
            Long::class -> value[longPreferencesKey(key)]
            Float::class -> value[floatPreferencesKey(key)]
            Double::class -> value[doublePreferencesKey(key)]
            Boolean::class -> value[booleanPreferencesKey(key)]
            else -> {
                // A missing entry short-circuits through ?.let, so the result is null and no
                // decode is attempted.
                val stringValue = value[stringPreferencesKey(key)]
                stringValue?.let {
                    try {
                        defaultJson.decodeFromString(SettingsModel.serializer(), it)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        
                        // Check if this is a Map-like type for special handling
                        val typeName = SettingsModel::class.java.name
                        // The fallback is picked by the class name text: a name containing "Map"
                        // takes the map path, and any other name takes the Gson path.
                        if (typeName.contains("Map")) {
                            try {
                                val mapJson = mapFallbackJson.decodeFromString(MapSerializer(
                                    String.serializer(), JsonElement.serializer()), it)
                                // Each JsonElement is turned into a plain value by
                                // convertJsonElementToValue with its key kept, and the result is
                                // then copied into a HashMap.
                                val convertedMap = mapJson.mapValues { (_, jsonElement) ->
                                    convertJsonElementToValue(jsonElement)
                                }
                                HashMap(convertedMap)
                            } catch (e2: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                // Returning null here keeps a second decode failure from escaping
                                // into the flow.
                                null
                            }
                        } else {
                            try {
                                sharedGson.fromJson(it, SettingsModel::class.java)
                            } catch (e2: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e2.message}")
                                null
                            }
                        }
                    }
                }
            }
        }

        // Emitting inside this call keeps the read in the caller's flow, so getPreference's
        // first() can stop collection right after this value.
        collector.emit(result as SettingsModel?)
    }
}
