/*
 * Reads one value from a Preferences DataStore by key and returns it as the caller's type, or the
 * given default when the value is absent or can't be read or decoded. It takes the first emission
 * of the store's data flow. String, Int, Long, Float, Double and Boolean use their matching typed
 * preference keys. Any other type is read as a JSON string and decoded with kotlinx.serialization,
 * then with a Map fallback that builds a HashMap, or with Gson for other classes. Read errors
 * become empty preferences, so they also yield the default, while coroutine cancellation is
 * rethrown.
 */
package com.lanlatix.driver.activity

import android.util.Log
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import java.util.HashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/**
 * Inline with a reified T, so T::class and serializer<T>() resolve to the concrete type at each
 * call site.
 */
suspend inline fun <reified T> getSettingOrDefault(
    key: String,
    defaultValue: T
): T {
    return try {
        // Stays null when getDataStore() returns null, so that case also falls through to the
        // default.
        var finalResult: T? = null
        
        DataStoreContextProvider.getDataStore()?.let { dataStore ->
            finalResult = dataStore.data
                .catch { e -> 
                    // On read errors continue with empty preferences
                    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                    // With empty preferences every lookup below finds nothing and yields null,
                    // which later becomes the default.
                    emit(emptyPreferences())
                }
                .map { preferences ->
                    if (MainApplication.isDebugMode()) {
                        // Only in debug mode; each piece that buildLongLogMsg returns is logged as
                        // its own line.
                        Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}").forEach { dlog ->
                            Log.d("DLVR_LOG", dlog)
                        }
                    }

                    // This shadows the outer finalResult and is only the lambda's result; the
                    // outer variable is set from first().
                    val finalResult: T? = when (T::class) {
                        String::class -> {
                            // For String types, read directly without JSON parsing
                            val preferencesKey = stringPreferencesKey(key)
                            preferences[preferencesKey] as T?
                        }
                        Int::class -> {
                            val preferencesKey = intPreferencesKey(key)
                            preferences[preferencesKey] as T?
                        }
                        Long::class -> {
                            val preferencesKey = longPreferencesKey(key)
                            preferences[preferencesKey] as T?
                        }
                        Float::class -> {
                            val preferencesKey = floatPreferencesKey(key)
                            preferences[preferencesKey] as T?
                        }
                        Double::class -> {
                            val preferencesKey = doublePreferencesKey(key)
                            preferences[preferencesKey] as T?
                        }
                        Boolean::class -> {
                            val preferencesKey = booleanPreferencesKey(key)
                            preferences[preferencesKey] as T?
                        }
                        else -> {
                            // For complex objects, read as JSON string and deserialize
                            val preferencesKey = stringPreferencesKey(key)
                            // A missing key gives null here, so nothing is decoded and the default
                            // is returned.
                            val jsonValue = preferences[preferencesKey]
                            
                            if (jsonValue != null) {
                                try {
                                    // Use kotlinx.serialization first
                                    val serializer = serializer<T>()
                                    // serializer<T>() throws for a type with no serializer, and
                                    // that exception also lands in the catch below and moves on to
                                    // the fallbacks.
                                    defaultJson.decodeFromString(serializer, jsonValue)
                                } catch (e: Exception) {
                                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                    
                                    // Special handling for Map types - try fallback serializer
                                    if (T::class.java.name.contains("Map")) {
                                        try {
                                            // Declare as MapSerializer output type
                                            val mapElement: Map<String, JsonElement> =
                                                mapFallbackJson.decodeFromString(
                                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                                    jsonValue
                                                )
                                            
                                            // Each JSON value is turned into a plain value by
                                            // convertJsonElementToValue before it is copied into a
                                            // HashMap.
                                            val plainMap = mapElement.mapValues { convertJsonElementToValue(it.value) }
                                            val hashMap = HashMap<String, Any?>(plainMap)
                                            // If T can't hold a HashMap, this cast throws and the
                                            // catch below returns null.
                                            hashMap as T
                                            
                                        } catch (mapError: Exception) {
                                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapError.message}")
                                            null
                                        }
                                    } else {
                                        // Gson receives only T's erased class, so the generic type
                                        // arguments of T are not available to it.
                                        try {
                                            // Fall back to Gson for non-Map types
                                            sharedGson.fromJson(jsonValue, T::class.java)
                                        } catch (gsonError: Exception) {
                                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                                            null
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                    }

                    // Null at this point means the key was absent or every decode attempt failed.
                    finalResult
                }
                .first()

            // Logged after first() returns, so it shows the decoded value and its runtime class.
            if (MainApplication.isDebugMode()) {
                Dlog.buildLongLogMsg(
                    "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}"
                ).forEach { dlog ->
                    Log.d("DLVR_LOG", dlog)
                }
            }
        }

        // A null result can't be told apart from a missing key, so a nullable T stored as null
        // also gets the default.
        if (finalResult == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            finalResult as T
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the calling coroutine is not swallowed into a default value.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        // Any other failure, such as an exception from getDataStore() or a failed cast in a typed
        // branch, returns the default instead of propagating.
        return defaultValue
    }
}
