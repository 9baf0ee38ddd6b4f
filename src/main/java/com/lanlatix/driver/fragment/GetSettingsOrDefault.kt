/*
 * Reads one setting from the shared DataStore and returns it, or the given default when nothing
 * usable is found. The Preferences flow is read once. A read error becomes empty Preferences, and
 * the stored string is decoded as a SettingsModel, first with kotlinx.serialization and then with
 * either a Map-shaped JSON fallback or Gson, chosen by the class name. A null store, a missing
 * key, a failed decode and any Exception thrown along the way all end in the default value, with
 * debug logs along the way.
 */
package com.lanlatix.driver.fragment

import android.util.Log

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson

import java.util.HashMap

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

suspend fun getSettingsOrDefault(key: String, defaultValue: Any?): Any? {
    return try {
        val dataStore = DataStoreContextProvider.dataStore
        val result = if (dataStore != null) {
            // Only the first emission of the data flow is taken, through first(), so the call
            // suspends until the store delivers one snapshot and then stops collecting.
            val finalResult = dataStore.data
                .catch { e ->
                    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                    // Emitting empty Preferences lets the flow continue after a read error, so the
                    // lookup below finds no key, yields null and leads to the default value.
                    emit(emptyPreferences())
                }
                .map { prefs ->
                    if (MainApplication.isDebugMode()) {
                        for (msg in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                            Log.d("DLVR_LOG", msg)
                        }
                    }
                    // SettingsModel::class is none of the six primitive classes below, so the else
                    // branch is the one taken and the value is read from a string key.
                    val type: KClass<*> = SettingsModel::class
                    when (type) {
                        String::class -> prefs[stringPreferencesKey(key)]
                        Int::class -> prefs[intPreferencesKey(key)]
                        Long::class -> prefs[longPreferencesKey(key)]
                        Float::class -> prefs[floatPreferencesKey(key)]
                        Double::class -> prefs[doublePreferencesKey(key)]
                        Boolean::class -> prefs[booleanPreferencesKey(key)]
                        else -> {
                            // A missing key gives null here, so the let block is skipped, the
                            // mapped result is null and the caller receives defaultValue.
                            val raw = prefs[stringPreferencesKey(key)]
                            raw?.let {
                                try {
                                    // First try kotlinx.serialization
                                    getDefaultJson()
                                        .decodeFromString(SettingsModel.serializer(), raw)
                                } catch (e: Exception) {
                                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                                    // Special handling for Map types
                                    if (SettingsModel::class.java.name.contains("Map")) {
                                        // The stored JSON is parsed as an object with string keys,
                                        // and each element is turned into a plain value by
                                        // convertJsonElementToValue; for example, {"a":1} gives
                                        // one entry under key a.
                                        try {
                                            val stringToJson = getMapFallbackJson().decodeFromString(
                                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                                raw
                                            )

                                            // Convert each JsonElement back to a plain value
                                            val resultMap = stringToJson.mapValues { (_, v) ->
                                                convertJsonElementToValue(v)
                                            }

                                            HashMap(resultMap)
                                        } catch (e2: Exception) {
                                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                            null
                                        }
                                    } else {
                                        // Fallback to Gson
                                        try {
                                            // Gson is the last decoder tried in this branch; if it
                                            // also throws, null is returned and the default value
                                            // follows.
                                            getSharedGson().fromJson(raw, SettingsModel::class.java)
                                        } catch (e3: Exception) {
                                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e3.message}")
                                            null
                                        }
                                    }
                                }
                            }
                        }
                    } as SettingsModel?
                }
                .first()

            // The debug message is split by buildLongLogMsg, and each piece it returns is logged
            // separately under the DLVR_LOG tag.
            if (MainApplication.isDebugMode()) {
                for (msg in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}")) {
                    Log.d("DLVR_LOG", msg)
                }
            }

            finalResult
        } else {
            null
        }

        // A missing store, a missing key and a failed decode all arrive here as null and return
        // defaultValue, so a caller cannot tell a stored value from the default unless they
        // differ.
        if (result != null) {
            result
        } else {
            // No data found for key, returning default value
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        }

    } catch (e: Exception) {
        // Any Exception raised inside the try block, whether from the flow, the decoders or the
        // cast, is logged with the key and answered with defaultValue instead of being rethrown.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
