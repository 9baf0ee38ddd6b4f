/*
 * Reads one stored setting from the app-wide DataStore as a single snapshot and returns it, or the
 * caller's default when nothing usable is found. The flow is the same as in the primitive and JSON
 * lookup: take the first Preferences emission, choose a typed key by comparing the SettingsModel
 * class with primitive classes, and otherwise decode a stored JSON string with defaultJson. When
 * that decode fails, the second attempt depends on the class name. Names containing "Map" are
 * parsed as a string-keyed JSON object and flattened into a HashMap; all others go to sharedGson.
 * Every unparsable or absent value ends as defaultValue.
 */
package com.lanlatix.driver.fragment

import android.util.Log
import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * defaultValue is returned unchanged, without any type check, whenever the lookup yields null or
 * an exception reaches the outer catch.
 */
class MissingIconsSettingLoader(private val key: String, private val defaultValue: Any?) {
    suspend operator fun invoke(): Any? = try {
        var result: Any? = null
        // A null DataStore skips the read entirely, leaving result null so defaultValue is
        // returned.
        DataStoreContextProvider.dataStore?.let { dataStore ->
            result = dataStore.data.catch { e ->
                Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                // Return empty preferences instead of crashing
                emit(emptyPreferences())
            }.map { preferences ->
                // Debug logging for data retrieval
                if (MainApplication.isDebugMode()) {
                    Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}").forEach {
                        Log.d("DLVR_LOG", it)
                    }
                }
                
                // Selection is by class equality; in a primitive branch a value that is not a
                // SettingsModel is cast to null by as? and ends as the default.
                when (SettingsModel::class) {
                    String::class -> preferences[PreferencesKeys.stringKey(key)] as? SettingsModel
                    Int::class -> preferences[PreferencesKeys.intKey(key)] as? SettingsModel
                    Long::class -> preferences[PreferencesKeys.longKey(key)] as? SettingsModel
                    Float::class -> preferences[PreferencesKeys.floatKey(key)] as? SettingsModel
                    Double::class -> preferences[PreferencesKeys.doubleKey(key)] as? SettingsModel
                    Boolean::class -> preferences[PreferencesKeys.booleanKey(key)] as? SettingsModel
                    else -> {
                        // If no string is stored under the key, let yields null and neither
                        // decoder runs.
                        preferences[PreferencesKeys.stringKey(key)]?.let { jsonString ->
                            try {
                                // Try kotlinx.serialization first
                                defaultJson.decodeFromString<SettingsModel>(
                                    jsonString
                                )
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                
                                // The fallback is picked by a substring test on the fully
                                // qualified class name, so "Map" anywhere in the package or class
                                // name selects the map path.
                                if(SettingsModel::class.java.name.contains("Map")){
                                    try {
                                        // String keys with JsonElement values accept any JSON
                                        // object whatever its value types, e.g. {"a":1,"b":[true]}
                                        // decodes to two entries; a top-level array or primitive
                                        // throws and is handled by the catch below.
                                        val serializer = MapSerializer(String.serializer(), JsonElement.serializer())

                                        // Parse JSON string into a Map<String, JsonElement>
                                        val rawMap = mapFallbackJson.decodeFromString(serializer, jsonString)

                                        // Flatten JsonElement into Kotlin-native values
                                        val resultMap: Map<String, Any?> = rawMap.mapValues { (_, jsonElement) ->
                                            convertJsonElementToValue(jsonElement)
                                        }
                                        // Return a HashMap of the converted values
                                        HashMap(resultMap) as SettingsModel
                                    }catch (e: Exception) {
                                        // Returning null here means a Map-named type never reaches
                                        // the Gson path, even when the map parse fails.
                                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                        null
                                    }
                                } else {
                                    // Only types whose name lacks "Map" reach Gson; a failure here
                                    // also yields null and therefore defaultValue.
                                    try {
                                        sharedGson.fromJson(
                                            jsonString,
                                            SettingsModel::class.java
                                        )
                                    } catch (e: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                        null
                                    }
                                }
                            }
                        }
                    }
                }
            }.first()
            // Because first() has already returned a single snapshot, this logs the exact value
            // being returned and its runtime class.
            if (MainApplication.isDebugMode()) {
                Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}").forEach {
                    Log.d("DLVR_LOG", it)
                }
            }
        }
        // If result is null, return the default value
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            result
        }
    } catch (e: Exception) {
        // Log the exception and return the default value
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        // Errors outside the inner parse try blocks end up here, such as ones thrown in map or
        // later, which the flow catch operator misses because it only covers upstream failures.
        defaultValue
    }
}
