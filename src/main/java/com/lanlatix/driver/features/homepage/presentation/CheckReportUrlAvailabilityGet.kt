/*
 * Reads one value for a key from the DataStore held by DataStoreContextProvider and returns it as
 * T. It falls back to defaultValue when the store is missing, the key is absent, decoding fails or
 * anything throws. Simple types are looked up under a key of matching type. Other types are read
 * from the string entry and decoded as JSON, first with kotlinx.serialization, then either as a
 * map of JsonElement values or with Gson. Only the first snapshot of the data flow is taken, so
 * the call suspends once and does not keep observing changes.
 */
package com.lanlatix.driver.features.homepage.presentation

import android.util.Log
import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/**
 * T is reified so the branch below can pick a key type from T::class at run time; defaultValue may
 * itself be null, in which case every miss returns null.
 */
suspend inline fun <reified T : Any> checkReportUrlAvailabilityGet(key: String, defaultValue: T?): T? {
    return try {
        val dataStoreInstance = DataStoreContextProvider.dataStore
        var finalResult: T? = null
        // With no DataStore instance finalResult stays null, so the caller gets defaultValue
        // without any read.
        if (dataStoreInstance != null) {
            // An error from the store's data flow is replaced by an empty Preferences, so every
            // lookup below yields null and the default is returned instead of the exception
            // reaching the outer catch.
            val flow = dataStoreInstance.data.catch { exception ->
                Dlog.d("getGeneric exception for key: $key, error: ${exception.message}", )
                emit(emptyPreferences())
            }.map { preferences ->
                if (MainApplication.isDebugMode) {
                    for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}")) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                @Suppress("UNCHECKED_CAST")
                when (T::class) {
                    String::class -> preferences[PreferencesKeys.stringKey(key)]
                    Int::class -> preferences[PreferencesKeys.intKey(key)]
                    Long::class -> preferences[PreferencesKeys.longKey(key)]
                    Float::class -> preferences[PreferencesKeys.floatKey(key)]
                    Double::class -> preferences[PreferencesKeys.doubleKey(key)]
                    Boolean::class -> preferences[PreferencesKeys.booleanKey(key)]
                    else -> {
                        // Complex types are stored as JSON strings
                        val stringValue = preferences[PreferencesKeys.stringKey(key)]
                        // An absent string entry gives null here, which becomes defaultValue
                        // further down.
                        if (stringValue != null) {
                            // Try to deserialize using kotlinx.serialization
                            try {
                                val json = defaultJson
                                json.decodeFromString(serializer<T>(), stringValue)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}", )
                                // Fallback: decode map data through JsonElement values
                                val typeName = T::class.java.name
                                // For T = Map<String, Any>, T::class.java.name is java.util.Map,
                                // so this branch runs; each JsonElement is turned into a plain
                                // value by convertJsonElementToValue and the result is wrapped in
                                // a HashMap.
                                if (typeName.contains("Map")) {
                                    try {
                                        val mapJson = mapFallbackJson
                                        val jsonMap = mapJson.decodeFromString<Map<String, JsonElement>>(stringValue)
                                        val convertedMap = jsonMap.mapValues { convertJsonElementToValue(it.value) }
                                        HashMap(convertedMap) as T
                                    } catch (e2: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}", )
                                        // If we can't deserialize, return null
                                        null
                                    }
                                } else {
                                    // Fallback to Gson for non-map types
                                    try {
                                        val gson = sharedGson
                                        // Gson is given only T::class.java, so type arguments of T
                                        // play no part in this decode.
                                        gson.fromJson(stringValue, T::class.java)
                                    } catch (e3: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e3.message}", )
                                        // If we can't deserialize, return null
                                        null
                                    }
                                }
                            }
                        } else {
                            null
                        }
                    }
                } as T?
            }

            // Collect the first value from the flow
            finalResult = flow.first()

            if (MainApplication.isDebugMode) {
                for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}")) {
                    Log.d("DLVR_LOG", line)
                }
            }
        }

        // A null here covers a missing store, a missing key and every failed decode alike, so
        // callers cannot tell these cases apart from the returned default.
        if (finalResult == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            finalResult
        }
    } catch (e: Exception) {
        // Anything thrown by first() or the unchecked casts ends here and also yields defaultValue
        // rather than propagating to the caller.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}", )
        defaultValue
    }
}
