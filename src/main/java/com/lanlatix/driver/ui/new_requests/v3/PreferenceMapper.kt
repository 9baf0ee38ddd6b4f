/*
 * Converts each Preferences snapshot from an upstream flow into a SettingsModel? and passes it on
 * to the wrapped collector, so it sits between a DataStore data flow and whoever collects the
 * mapped values. The stored key name is read through a typed preferences key when SettingsModel
 * matches a primitive class. Otherwise the stored string is decoded as JSON by a chain of
 * fallbacks, and each failed attempt is logged.
 */
package com.lanlatix.driver.ui.new_requests.v3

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

class PreferenceMapper(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String,
) : FlowCollector<Preferences> {

    /**
     * Runs once per upstream snapshot and makes exactly one downstream emit, which is null when
     * the key is missing or decoding fails.
     */
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")
                .forEach { Log.d("DLVR_LOG", it) }
        }

        // The branch depends only on the SettingsModel class object, so every snapshot takes the
        // same path; non-primitive values must have been stored as JSON strings.
        val finalResult = when (SettingsModel::class) {
            String::class -> value[stringPreferencesKey(key)]
            Int::class -> value[intPreferencesKey(key)]
            Long::class -> value[longPreferencesKey(key)]
            Float::class -> value[floatPreferencesKey(key)]
            Double::class -> value[doublePreferencesKey(key)]
            Boolean::class -> value[booleanPreferencesKey(key)]
            else -> {
                // A missing key makes raw null, so the let block is skipped and null is emitted.
                val raw = value[stringPreferencesKey(key)]
                raw?.let {
                    try {
                        defaultJson.decodeFromString(
                            deserializer = SettingsModel.serializer(),
                            string = it
                        )
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // Only types whose Java class name contains "Map" try the map fallback;
                        // all others go to Gson.
                        if (SettingsModel::class.java.name.contains("Map")) {
                            try {
                                val parsed = mapFallbackJson.decodeFromString(
                                    MapSerializer(
                                        String.serializer(),
                                        JsonElement.serializer()
                                    ),
                                    it
                                )
                                // Each JsonElement value is turned into a plain value before the
                                // entries are copied into a HashMap.
                                HashMap(parsed.mapValues { (_, v) -> convertJsonElementToValue(v) })
                            } catch (e2: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                // Returning null ends the let block with null, so a decode failure
                                // reaches the collector as a null value rather than an exception.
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
        } as SettingsModel?
        collector.emit(finalResult)
    }
}
