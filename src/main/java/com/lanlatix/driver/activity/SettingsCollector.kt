/*
 * Decodes the value stored under key in each preferences snapshot into a SettingsModel and
 * forwards it, or null, to the wrapped collector. The branch taken depends only on SettingsModel's
 * class: built-in types read a typed key, and anything else is read as a JSON string. That string
 * is decoded with kotlinx.serialization first, then with a map or Gson fallback. Decoding failures
 * are logged and become null instead of exceptions.
 */
package com.lanlatix.driver.activity

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys.booleanKey
import com.lanlatix.driver.util.PreferencesKeys.doubleKey
import com.lanlatix.driver.util.PreferencesKeys.floatKey
import com.lanlatix.driver.util.PreferencesKeys.intKey
import com.lanlatix.driver.util.PreferencesKeys.longKey
import com.lanlatix.driver.util.PreferencesKeys.stringKey

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.Dlog

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

internal class SettingsCollector(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val preferences = value
        // In debug builds buildLongLogMsg splits the message, and each returned line is logged
        // under the DLVR_LOG tag.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        // kClass is fixed to SettingsModel, so every emit takes the same branch. The whole result
        // is cast to SettingsModel? afterwards, so a branch value of another type fails that cast
        // with ClassCastException.
        val kClass: KClass<*> = SettingsModel::class
        val result = when(kClass) {
            // A missing key reads as null here and is passed on as null.
            String::class -> preferences[stringKey(key)]
            Int::class -> preferences[intKey(key)]
            Long::class -> preferences[longKey(key)]
            Float::class -> preferences[floatKey(key)]
            Double::class -> preferences[doubleKey(key)]
            Boolean::class -> preferences[booleanKey(key)]
            else -> {
                // Other types are stored as JSON strings
                val jsonString = preferences[stringKey(key)]
                // An absent string skips all decoding and yields null.
                if (jsonString != null) {
                    try {
                        // First try with kotlinx.serialization
                        defaultJson.decodeFromString(SettingsModel.serializer(), jsonString)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                        // Fall back to map or Gson deserialization
                        when(SettingsModel::class.java.name.contains("Map")) {
                            true -> {
                                try {
                                    val mapSerializer = MapSerializer(
                                        String.serializer(),
                                        JsonElement.serializer()
                                    )
                                    // Each JsonElement value is converted to a plain value and the
                                    // map is copied into a HashMap. Malformed JSON lands in the
                                    // catch and yields null.
                                    val jsonElementMap = mapFallbackJson.decodeFromString(mapSerializer, jsonString)

                                    // Convert JsonElements to plain values
                                    val convertedMap = jsonElementMap.mapValues { (_, jsonElement) ->
                                        jsonElement.convertJsonElementToValue()
                                    }
                                    HashMap(convertedMap)
                                } catch (e: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                    null
                                }
                            }
                            else -> {
                                try {
                                    // Gson gets a second try at the same string; if it also
                                    // throws, null is emitted.
                                    sharedGson.fromJson(jsonString, SettingsModel::class.java)
                                } catch (e: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                    null
                                }
                            }
                        }
                    }
                } else null
            }
        } as SettingsModel?

        collector.emit(result)
    }
}
