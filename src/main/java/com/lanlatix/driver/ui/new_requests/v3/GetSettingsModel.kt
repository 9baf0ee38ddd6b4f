/*
 * Reads a SettingsModel stored under a string key in Preferences DataStore and returns it, or the
 * caller's default when nothing is stored or anything fails. getSettingsModel takes one
 * Preferences snapshot and passes it to readSettingsModel. readSettingsModel picks how to read the
 * key from the target class and hands it to decodeSettingsModel. decodeSettingsModel parses the
 * stored JSON string with kotlinx.serialization first, then with a map-based or Gson fallback.
 * Debug builds log the retrieval details under the DLVR_LOG tag.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesFactory
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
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

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Suspends until one snapshot is read. It returns the default when the DataStore is unavailable,
 * the key is absent or cannot be decoded, or any exception escapes.
 */
internal suspend fun getSettingsModel(key: String, default: SettingsModel?): SettingsModel? {
    try {
        val dataStore = DataStoreContextProvider.getDataStore()
        var finalResult: SettingsModel? = null
        if (dataStore != null) {
            // first() stops collecting after one emission, so this reads the value stored now and
            // does not observe later changes.
            finalResult = dataStore.data
                .catch { exception ->
                    Dlog.d("getGeneric exception for key: $key, error: ${exception.message}")
                    // A failing data flow is replaced with empty preferences, so the lookup yields
                    // null and the default is returned instead of the error propagating.
                    emit(PreferencesFactory.createEmpty())
                }.map { preferences ->
                    readSettingsModel(preferences, key) as SettingsModel?
                }.first()

            if (MainApplication.isDebugMode()) {
                Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}")
                    .forEach {
                        Log.d("DLVR_LOG", it)
                    }
            }
        }
        // A stored value that fails to decode also arrives here as null, so a caller cannot tell
        // it apart from a missing key.
        if (finalResult == null) {
            Dlog.d("No data found for key: $key, returning default value: $default")
            return default
        }
        return finalResult
    } catch (exception: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $default \nerror: ${exception.message}")
        return default
    }
}

private fun readSettingsModel(preferences: Preferences, key: String): Any? {
    if (MainApplication.isDebugMode()) {
        Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")
            .forEach { Log.d("DLVR_LOG", it) }
    }
    val type: KClass<*> = SettingsModel::class
    // The key type follows the target class; with SettingsModel as the target, the value is read
    // as a JSON string by decodeSettingsModel.
    return when (type) {
        String::class -> preferences[stringPreferencesKey(key)]
        Int::class -> preferences[intPreferencesKey(key)]
        Long::class -> preferences[longPreferencesKey(key)]
        Float::class -> preferences[floatPreferencesKey(key)]
        Double::class -> preferences[doublePreferencesKey(key)]
        Boolean::class -> preferences[booleanPreferencesKey(key)]
        else -> decodeSettingsModel(preferences, key)
    }
}

/**
 * Decode SettingsModel from DataStore JSON string with kotlinx.serialization.
 * On failure, falls back to a MapSerializer read for Map types, or to Gson otherwise.
 */
@Suppress("UNCHECKED_CAST")
private fun decodeSettingsModel(preferences: Preferences, key: String): Any? {
    // A missing string entry returns null without trying any parser.
    val jsonString = preferences[stringPreferencesKey(key)] ?: return null
    return try {
        // kotlinx.serialization with auto-generated serializer
        getDefaultJson().decodeFromString(SettingsModel.serializer(), jsonString)
    } catch (e: Exception) {
        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
        // The fallback is chosen by the class name. A name containing Map is read as a
        // string-to-JsonElement map with each value converted; any other name goes through the
        // shared Gson instance.
        if (SettingsModel::class.java.name.contains("Map")) {
            // Fallback: read with MapSerializer, normalize values
            try {
                val rawMap = getMapFallbackJson().decodeFromString(
                    MapSerializer(String.serializer(), JsonElement.serializer()),
                    jsonString
                )
                HashMap(rawMap.mapValues { convertJsonElementToValue(it.value) }) as Any
            } catch (ex: Exception) {
                Dlog.d("Map fallback deserialization failed for key: $key, error: ${ex.message}")
                // If both parsers fail, this returns null, and getSettingsModel turns that into
                // the default.
                null
            }
        } else {
            // Gson fallback
            try {
                getSharedGson().fromJson(jsonString, SettingsModel::class.java)
            } catch (ex: Exception) {
                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${ex.message}")
                null
            }
        }
    }
}
