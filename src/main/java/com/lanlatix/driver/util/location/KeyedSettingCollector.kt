/*
 * Decodes the value stored under one preferences key into a SettingsModel and passes it to a
 * downstream collector, once for each Preferences snapshot it receives. The type is fixed to
 * SettingsModel, so decoding goes through the JSON-string path: kotlinx.serialization first, then
 * a map or Gson fallback chosen by the class name. A missing key or a failed decode reaches
 * downstream as null, not as an exception.
 */
package com.lanlatix.driver.util.location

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

internal class KeyedSettingCollector<T : Any>(
    private val downstream: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // Dlog.buildLongLogMsg splits long messages so each chunk fits in one Log.d call; nothing
        // is logged outside debug mode.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }
        val type: KClass<*> = SettingsModel::class
        // Because type is always SettingsModel::class, none of the primitive branches match, and
        // the else branch runs for every snapshot.
        val result: Any? = when (type) {
            String::class -> value[PreferencesKeys.stringKey(key)]
            Int::class -> value[PreferencesKeys.intKey(key)]
            Long::class -> value[PreferencesKeys.longKey(key)]
            Float::class -> value[PreferencesKeys.floatKey(key)]
            Double::class -> value[PreferencesKeys.doubleKey(key)]
            Boolean::class -> value[PreferencesKeys.booleanKey(key)]
            else -> {
                // Other types are stored as JSON strings
                val json = value[PreferencesKeys.stringKey(key)]
                // An absent key gives null without trying any decoder.
                if (json != null) {
                    try {
                        defaultJson.decodeFromString(SettingsModel.serializer(), json)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // The fallback depends on whether the fully qualified class name contains
                        // "Map"; if it does, a JSON object is decoded into a HashMap of converted
                        // values.
                        if (SettingsModel::class.java.name.contains("Map")) {
                            try {
                                HashMap(
                                    mapFallbackJson.decodeFromString(
                                        MapSerializer(String.serializer(), JsonElement.serializer()),
                                        json
                                    ).mapValues { convertJsonElementToValue(it.value) }
                                )
                            } catch (e1: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                                null
                            }
                        } else {
                            try {
                                // Gson gets a second try at the same string; if this also fails,
                                // the error is logged and the result is null.
                                sharedGson.fromJson(json, SettingsModel::class.java)
                            } catch (e1: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                                null
                            }
                        }
                    }
                } else {
                    null
                }
            }
        }
        downstream.emit(result as SettingsModel?)
    }

}
