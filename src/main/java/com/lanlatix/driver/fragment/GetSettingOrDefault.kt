/*
 * Loads one settings object from the Preferences DataStore, and returns defaultValue whenever
 * nothing usable comes back. It reads a single snapshot of the data flow and looks up key by the
 * type of SettingsModel. Objects stored as JSON are decoded with kotlinx.serialization first, then
 * with a map or Gson decoder. Read errors, absent keys, failed decoding and non-cancellation
 * exceptions all lead to defaultValue, while cancellation is rethrown. When debug mode is on, the
 * lookup and the result are logged line by line.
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
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

// Reads the SettingsModel stored under key from DataStore, or returns defaultValue
suspend fun getSettingOrDefault(
    key: String,
    defaultValue: SettingsModel?
): SettingsModel? {
    try {
        var result: SettingsModel? = null

        // getDataStore may return null; the read is then skipped, result stays null and
        // defaultValue is returned.
        val dataStore = DataStoreContextProvider.getDataStore()

        if (dataStore != null) {
            result = dataStore.data
                .catch { e ->
                    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                    // Replacing a failing read with empty preferences turns an I/O error into a
                    // missing key, so the lookup yields null instead of ending the flow with an
                    // exception.
                    emit(emptyPreferences())
                }
                .map { preferences ->
                    if (MainApplication.isDebugMode()) {
                        for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${SettingsModel::class}"))) {
                            Log.d("DLVR_LOG", line)
                        }
                    }
                    val kClass: KClass<*> = SettingsModel::class
                    // The preference key type is picked from SettingsModel's class; a model stored
                    // as JSON falls into the else branch, which reads it as a string.
                    val value: Any? = when (kClass) {
                        String::class -> preferences[stringPreferencesKey(key)]
                        Int::class -> preferences[intPreferencesKey(key)]
                        Long::class -> preferences[longPreferencesKey(key)]
                        Float::class -> preferences[floatPreferencesKey(key)]
                        Double::class -> preferences[doublePreferencesKey(key)]
                        Boolean::class -> preferences[booleanPreferencesKey(key)]
                        else -> {
                            // Complex objects are stored as JSON strings
                            val json = preferences[stringPreferencesKey(key)]
                            if (json != null) {
                                try {
                                    // The nullable serializer lets a stored JSON null decode to
                                    // null, which then leads to defaultValue.
                                    defaultJson.decodeFromString(SettingsModel.serializer().nullable, json)
                                } catch (e: Exception) {
                                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                    // Which fallback runs depends only on whether the Java class
                                    // name of SettingsModel contains Map.
                                    if (SettingsModel::class.java.name.contains("Map")) {
                                        try {
                                            val map = mapFallbackJson.decodeFromString(
                                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                                json
                                            )
                                            // Each JsonElement is turned into a plain value
                                            // through convertJsonElementToValue and copied into a
                                            // HashMap.
                                            HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                                        } catch (e1: Exception) {
                                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                                            null
                                        }
                                    } else {
                                        try {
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
                    // A value that is not a SettingsModel makes this cast throw; the outer catch
                    // then returns defaultValue.
                    value as SettingsModel?
                }
                .first()

            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"))) {
                    Log.d("DLVR_LOG", line)
                }
            }
        }

        // No DataStore or no stored value: fall back to the default value
        if (result == null) {
            // Example: for a key never written, the string lookup gives null, so value and result
            // are null and defaultValue is returned as is, possibly null itself.
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            return defaultValue
        }
        return result
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        return defaultValue
    }
}
