/*
 * Turns each Preferences snapshot into a SettingsModel for one key and forwards it to the
 * downstream collector. The stored value is read as a JSON string and decoded with
 * kotlinx.serialization first; if that fails, it falls back to a Map decode or to Gson, depending
 * on the class name. A missing key or a failed decode is emitted as null rather than thrown.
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
import kotlin.reflect.KClass
import java.util.HashMap

class WalletOptionCollector(
    private val downstream: FlowCollector<SettingsModel?>,
    private val key: String,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val preferences = value

        // Debug-only trace; each line returned by Dlog.buildLongLogMsg is written separately under
        // the DLVR_LOG tag.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }
        val kClass: KClass<*> = SettingsModel::class
        val finalResult =
            when (kClass) {
                String::class -> preferences[stringPreferencesKey(key)]
                Int::class -> preferences[intPreferencesKey(key)]
                Long::class -> preferences[longPreferencesKey(key)]
                Float::class -> preferences[floatPreferencesKey(key)]
                Double::class -> preferences[doublePreferencesKey(key)]
                Boolean::class -> preferences[booleanPreferencesKey(key)]
                else -> {
                    // The setting is kept as a string preference holding JSON; a key absent from
                    // this snapshot gives null and skips decoding entirely.
                    val jsonString = preferences[stringPreferencesKey(key)]
                    if (jsonString != null) {
                        try {
                            // Uses the shared defaultJson configuration; its exception is caught
                            // below, so a malformed value does not end collection.
                            defaultJson.decodeFromString<SettingsModel>(jsonString)
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                            // The fallback path is chosen by whether the fully qualified class
                            // name contains the text Map.
                            if (SettingsModel::class.java.name.contains("Map")) {
                                try {
                                    val jsonObject =
                                        mapFallbackJson.decodeFromString<Map<String, JsonElement>>(
                                            jsonString
                                        )
                                    // Each JSON value is converted with convertJsonElementToValue,
                                    // and the results are copied into a new HashMap.
                                    HashMap(jsonObject.mapValues { (_, value) ->
                                        convertJsonElementToValue(value)
                                    })
                                } catch (e2: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                    null
                                }
                            } else {
                                try {
                                    // Second attempt with the shared Gson instance against the
                                    // same JSON string.
                                    sharedGson.fromJson(jsonString, SettingsModel::class.java)
                                } catch (e3: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e3.message}")
                                    null
                                }
                            }
                        }
                    } else {
                        // No stored value: null is emitted, which lets the reader substitute its
                        // default.
                        null
                    }
                }
            } as SettingsModel?
        downstream.emit(finalResult)
    }
}
