/*
 * Loads one settings object from DataStore preferences by key and falls back to the caller's
 * default. The data flow is read once. The class of SettingsModel picks either a typed preference
 * key or a stored JSON string, and the JSON string is decoded with kotlinx.serialization, then a
 * Map path or Gson. A failed flow read is replaced with empty preferences, so an absent key, an
 * unavailable store and a failed decode all end at defaultValue.
 */
package com.lanlatix.driver.wallet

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
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transform
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

/**
 * Reads the [SettingsModel] stored under [key] in DataStore.
 * Returns [defaultValue] when nothing is stored, DataStore is unavailable or reading fails.
 */
suspend fun getWalletSetting(
    key: String,
    defaultValue: SettingsModel?
): SettingsModel? {
    // The try block yields the decoded value or null. The trailing let/run pair turns null into
    // defaultValue, and a thrown exception returns defaultValue directly from the catch.
    return try {
        val dataStore = DataStoreContextProvider.dataStore
        // When no DataStore is available, null is returned here, and the final run block maps it
        // to defaultValue.
        if (dataStore == null) {
            null
        } else {
            val preferences = dataStore.data
                .catch { e ->
                    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                    // Upstream read errors are replaced with empty preferences, so transform still
                    // runs, finds no key and emits null instead of throwing.
                    emit(emptyPreferences())
                }
                .transform { preferences ->
                    if (MainApplication.isDebugMode()) {
                        Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")
                            .forEach { chunk -> Log.d("DLVR_LOG", chunk) }
                    }
                    // The branch depends only on the class of SettingsModel. Primitive classes
                    // read a typed key of the same name directly, and any other class reads a
                    // string key and decodes it as JSON.
                    val result = when (SettingsModel::class as KClass<*>) {
                        String::class -> preferences[stringPreferencesKey(key)] as SettingsModel?
                        Int::class -> preferences[intPreferencesKey(key)] as SettingsModel?
                        Long::class -> preferences[longPreferencesKey(key)] as SettingsModel?
                        Float::class -> preferences[floatPreferencesKey(key)] as SettingsModel?
                        Double::class -> preferences[doublePreferencesKey(key)] as SettingsModel?
                        Boolean::class -> preferences[booleanPreferencesKey(key)] as SettingsModel?
                        else -> {
                            // For complex objects, retrieve as JSON string and deserialize
                            val jsonString = preferences[stringPreferencesKey(key)]
                            // A missing string key yields null, which later becomes defaultValue.
                            if (jsonString != null) {
                                // Decoding is tried in order: kotlinx.serialization first, then
                                // the Map path or Gson. Each failed step is logged, and only the
                                // last step turns a failure into null.
                                try {
                                    // Primary: use kotlinx.serialization
                                    defaultJson.decodeFromString<SettingsModel>(jsonString)
                                } catch (e: Exception) {
                                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                    // For Map types, use kotlinx.serialization as fallback
                                    if (SettingsModel::class.java.name.contains("Map")) {
                                        try {
                                            val mapJson = mapFallbackJson.decodeFromString(
                                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                                jsonString
                                            )
                                            // Each JsonElement value is converted with
                                            // convertJsonElementToValue, and the result is copied
                                            // into a HashMap before the cast.
                                            val result = mapJson.mapValues { (_, jsonElement) ->
                                                convertJsonElementToValue(jsonElement)
                                            }
                                            HashMap(result) as SettingsModel?
                                        } catch (fallbackException: Exception) {
                                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${fallbackException.message}")
                                            null
                                        }
                                    } else {
                                        // Final fallback: use shared Gson
                                        try {
                                            // Gson is used only for classes whose name lacks
                                            // "Map".
                                            sharedGson.fromJson(jsonString, SettingsModel::class.java)
                                        } catch (gsonException: Exception) {
                                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                            null
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                    }

                    // Exactly one value is emitted per snapshot, and first() takes it and stops
                    // collecting, so only the current stored state is read.
                    emit(result)
                }.first()
            // At this point preferences holds the decoded setting or null, not the raw preferences
            // object.
            if (MainApplication.isDebugMode()) {
                Dlog.buildLongLogMsg(
                    "Retrieved data for \n" +
                            "key: $key, \n" +
                            "finalResult: $preferences, \n" +
                            "resultType: ${preferences?.javaClass?.name}"
                ).forEach { chunk -> Log.d("DLVR_LOG", chunk) }
            }
            preferences
        }

    } catch (e: Exception) {
        // Any exception, including a failed cast, skips the let/run chain and returns defaultValue
        // here.
        Dlog.d("Exception occurred for \n" +
                "key: $key \n" +
                "returning default value: $defaultValue \n" +
                "error: ${e.message}")
        // If DataStore read fails, return the default value
        return defaultValue
    }?.let {
        // A non-null result is returned as is. For example, an absent key gives null, which falls
        // through to run and returns defaultValue.
        return it
    } ?: run {
        Dlog.d("No data found for key: $key, returning default value: $defaultValue")
        return defaultValue
    }
}
