/*
 * Reads one setting from Preferences DataStore and falls back to a caller default. getSetting
 * takes the current Preferences snapshot, and readSetting turns the entry for the key into a
 * value. readSetting decodes the stored JSON string as a SettingsModel, and if that fails it tries
 * a Map or Gson fallback. Read errors, missing data and decode failures all end as null, which
 * getSetting replaces with defaultValue. Coroutine cancellation is the one failure passed on to
 * the caller.
 */
package com.lanlatix.driver.fragment

import android.util.Log
import androidx.datastore.preferences.core.Preferences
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

suspend fun getSetting(
    key: String,
    defaultValue: Any? = null,
): Any? = try {
    // When no DataStore is available, let yields null, so the caller gets defaultValue.
    val result: Any? = DataStoreContextProvider.getDataStore()?.let { dataStore ->
        val finalResult: Any? = dataStore.data
            .catch { exception ->
                Dlog.d("getGeneric exception for key: $key, error: ${exception.message}")
                // A failing read becomes an empty snapshot, so the lookup gives null and the
                // default is used instead of an exception.
                emit(emptyPreferences())
            }
            .map { preferences -> readSetting(preferences, key) }
            .first()

        // The extra logging, which includes the value and its runtime class, runs only in debug
        // mode.
        if (MainApplication.isDebugMode()) {
            Dlog.buildLongLogMsg(
                arrayOf(
                    "Retrieved data for \nkey: $key, " +
                            "\nfinalResult: $finalResult, " +
                            "\nresultType: ${finalResult?.javaClass?.name}"
                )
            ).forEach { Log.d("DLVR_LOG", it) }
        }
        finalResult
    }

    // A missing key and a failed decode look the same here. For example, an absent key with
    // defaultValue 5 returns 5.
    if (result == null) {
        Dlog.d("No data found for key: $key, returning default value: $defaultValue")
        defaultValue
    } else {
        result
    }
} catch (e: CancellationException) {
    // Cancellation is rethrown so that the generic Exception handler below does not swallow it and
    // return a default.
    throw e
} catch (e: Exception) {
    Dlog.d(
        "Exception occurred for \nkey: $key \n" +
                "returning default value: $defaultValue \n" +
                "error: ${e.message}"
    )
    // Any other exception also ends in defaultValue, so callers never see a read failure.
    defaultValue
}

/**
 * Returns the decoded value for key, or null when the entry is absent or no decoder succeeds.
 */
private fun readSetting(
    preferences: Preferences,
    key: String,
): Any? {
    val kClass = SettingsModel::class

    if (MainApplication.isDebugMode()) {
        Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: $kClass"))
            .forEach { Log.d("DLVR_LOG", it) }
    }
    // The branch picks the typed key to look up; keys with the same name but a different type are
    // separate entries.
    return when (kClass) {
        String::class -> preferences[stringPreferencesKey(key)]
        Int::class -> preferences[intPreferencesKey(key)]
        Long::class -> preferences[longPreferencesKey(key)]
        Float::class -> preferences[floatPreferencesKey(key)]
        Double::class -> preferences[doublePreferencesKey(key)]
        Boolean::class -> preferences[booleanPreferencesKey(key)]

        else -> {
            // Values that are not primitives are kept as JSON text under a string key.
            val jsonString = preferences[stringPreferencesKey(key)]
            if (jsonString == null) {
                null
            } else {
                // Decode with the model's own serializer first, then fall back
                try {
                    defaultJson.decodeFromString(
                        SettingsModel.serializer(),
                        jsonString
                    )
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                    // For Map types, try using MapSerializer with permissive JSON and convert JsonElements
                    if (kClass.java.name.contains("Map")) {
                        try {
                            // The text is parsed into raw JsonElements and each one is turned into
                            // a plain Kotlin value, giving a HashMap.
                            val jsonMap = mapFallbackJson.decodeFromString(
                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                jsonString
                            ) as Map<String, JsonElement>
                            // Convert JsonElements to Kotlin values
                            jsonMap.mapValues { convertJsonElementToValue(it.value) }
                                .let { HashMap(it) }
                        } catch (ex: Exception) {
                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${ex.message}")
                            null
                        }
                    } else {
                        // For non-Map types, try Gson as fallback
                        try {
                            // Gson maps the JSON onto the Java class as a second attempt.
                            sharedGson.fromJson(
                                jsonString,
                                kClass.java
                            )
                        } catch (ex: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${ex.message}")
                            null
                        }
                    }
                }
            }
        }
    }
}
