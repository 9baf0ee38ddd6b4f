/*
 * Adapts a downstream collector of SettingsModel? into a collector of DataStore Preferences
 * snapshots, and decodes the entry under key each time a snapshot arrives. Passing it to a
 * Preferences flow's collect gives one downstream emission per upstream snapshot, and null counts
 * as an emission. Decoding tries kotlinx.serialization first, then either a map conversion or
 * Gson. Each decoding failure is logged and becomes null instead of being thrown.
 */
package com.lanlatix.driver.wallet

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
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

/**
 * Same mapping as SettingsModelCollector. Each Preferences snapshot becomes the SettingsModel
 * under key, or null when the key is missing or undecodable.
 */
class CreditAmountCollector(private val collector: FlowCollector<SettingsModel?>, private val key: String) : FlowCollector<Preferences>  {
    override suspend fun emit(value: Preferences) {
        // This is a debug-only trace: each piece that Dlog.buildLongLogMsg returns is logged
        // separately under the DLVR_LOG tag.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        // The branch depends on SettingsModel's own class, not on the stored value, so the same
        // branch runs for every snapshot. The six typed lookups apply only when SettingsModel is
        // one of those types; any other class reaches the string-decoding branch.
        val result = when (SettingsModel::class) {
            // as? turns a missing key, or a value of another type, into null instead of throwing.
            String::class -> value.get(stringPreferencesKey(key)) as? SettingsModel
            Int::class -> value.get(intPreferencesKey(key)) as? SettingsModel
            Long::class -> value.get(longPreferencesKey(key)) as? SettingsModel
            Float::class -> value.get(floatPreferencesKey(key)) as? SettingsModel
            Double::class -> value.get(doublePreferencesKey(key)) as? SettingsModel
            Boolean::class -> value.get(booleanPreferencesKey(key)) as? SettingsModel

            else -> {
                // For complex objects, try multiple deserialization approaches
                value.get(stringPreferencesKey(key))?.let { stringValue ->
                    try {
                        // First try kotlinx.serialization
                        defaultJson.decodeFromString<SettingsModel>(stringValue)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                        // If it's a Map type, handle the JsonObject conversion
                        if (SettingsModel::class.java.name.contains("Map")) {
                            // The Map check is a substring test on the Java class name, so any
                            // class whose name contains Map takes this path.
                            try {
                                val jsonMap = mapFallbackJson.decodeFromString<Map<String, JsonElement>>(stringValue)
                                val convertedMap = jsonMap.mapValues { (_, jsonElement) ->
                                    convertJsonElementToValue(jsonElement)
                                }
                                // If this cast fails, the catch below handles it like a parse
                                // error and returns null.
                                HashMap(convertedMap) as SettingsModel
                            } catch (e2: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                null
                            }
                        } else {
                            // Final fallback to Gson for complex objects
                            try {
                                sharedGson.fromJson(stringValue, SettingsModel::class.java)
                            } catch (e3: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e3.message}")
                                null
                            }
                        }
                    }
                }
            }
        }

        // null is forwarded too, so downstream cannot tell a missing key from an undecodable one.
        collector.emit(result)
    }
}
