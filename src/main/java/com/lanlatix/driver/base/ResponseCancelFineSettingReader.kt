/*
 * Decodes a SettingsModel stored under a string key in a Preferences snapshot. The when compares
 * the fixed class SettingsModel, so no primitive branch matches and the stored string is decoded
 * as JSON. It tries kotlinx.serialization first. If that fails, a class whose name contains Map is
 * decoded as a JsonElement map, and any other class is decoded with Gson. Each failed attempt is
 * logged, and the result is null when the key is absent or every attempt fails.
 */
package com.lanlatix.driver.base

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
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal fun readSettingModel(preferences: Preferences, key: String): SettingsModel? {
    if (MainApplication.isDebugMode()) {
        for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
            Log.d("DLVR_LOG", line)
        }
    }

    // The cast to KClass<*> lets the class be compared with the primitive classes, and each
    // primitive branch reads the key with its matching typed preference key.
    val finalResult = when (SettingsModel::class as KClass<*>) {
        String::class -> preferences[stringPreferencesKey(key)]
        Int::class -> preferences[intPreferencesKey(key)]
        Long::class -> preferences[longPreferencesKey(key)]
        Float::class -> preferences[floatPreferencesKey(key)]
        Double::class -> preferences[doublePreferencesKey(key)]
        Boolean::class -> preferences[booleanPreferencesKey(key)]
        else -> {
            // Generic type - use kotlinx.serialization
            val jsonString = preferences[stringPreferencesKey(key)]
            // An absent key gives null here without any decode attempt, and loadCancelFineSetting
            // turns that null into its default.
            jsonString?.let { json ->
                try {
                    // Use kotlinx.serialization for deserialization
                    defaultJson.decodeFromString(SettingsModel.serializer(), json)
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                    
                    // Specific handling for Map deserialization - use mapFallbackJson
                    if (SettingsModel::class.java.name.contains("Map")) {
                        try {
                            val jsonElementMap = mapFallbackJson.decodeFromString(
                                MapSerializer(String.serializer(), JsonElement.serializer()), 
                                json
                            )
                            // Convert JsonElement map to Any map
                            val convertedMap = jsonElementMap.mapValues { (_, jsonElement) ->
                                convertJsonElementToValue(jsonElement)
                            }
                            HashMap(convertedMap)
                        } catch (mapException: Exception) {
                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                            null
                        }
                    } else {
                        // Fallback to Gson
                        try {
                            // Gson retries the same raw JSON string against the Java class of
                            // SettingsModel, independent of the kotlinx serializer that just
                            // failed.
                            sharedGson.fromJson(json, SettingsModel::class.java)
                        } catch (gsonException: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                            null
                        }
                    }
                }
            }
        }
    }
    // The branches return different types, so the when is typed Any? and is cast back to
    // SettingsModel?, and a null passes through the cast.
    return finalResult as SettingsModel?
}
