/*
 * Reads one value from the shared preferences DataStore by key and returns the caller's default
 * whenever nothing usable comes back. The requested reified type picks the typed preference key.
 * String, Int, Long, Float, Double and Boolean are read directly. Any other type is read as a JSON
 * string and decoded with kotlinx.serialization, then with a JsonElement map fallback for Map
 * types or Gson for the rest. Only the first emission of the data flow is taken, so each call
 * returns a snapshot rather than following later changes. It reads back the keys and JSON strings
 * that put writes.
 */
package com.lanlatix.driver.viewmodel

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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

/**
 * The when result is cast to T? without a runtime check for generic T, so a value from the Map or
 * Gson fallback is returned as T unverified.
 */
@Suppress("UNCHECKED_CAST")
suspend inline fun <reified T : Any> get(key: String, defaultValue: T): T {
    try {
        val result = DataStoreContextProvider.dataStore?.let { dataStore ->
            val value = dataStore.data
                .catch { throwable ->
                    Dlog.d("getGeneric exception for key: $key, error: ${throwable.message}")
                    // Read errors are logged and replaced by empty preferences, so the key lookup
                    // finds nothing and the call ends with the default instead of throwing.
                    emit(emptyPreferences())
                }
                .map { preferences ->
                    if (MainApplication.isDebugMode()) {
                        // Lines are logged one by one from whatever buildLongLogMsg yields, and
                        // only in debug mode.
                        for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}")) {
                            Log.d("DLVR_LOG", line)
                        }
                    }

                    // Handle primitive types directly
                    when (T::class) {
                        // For example, get("count", 0) infers Int, takes the Int branch and reads
                        // intPreferencesKey("count"); a missing entry yields null here and the
                        // default later.
                        String::class -> preferences[stringPreferencesKey(key)]
                        Int::class -> preferences[intPreferencesKey(key)]
                        Long::class -> preferences[longPreferencesKey(key)]
                        Float::class -> preferences[floatPreferencesKey(key)]
                        Double::class -> preferences[doublePreferencesKey(key)]
                        Boolean::class -> preferences[booleanPreferencesKey(key)]
                        else -> {
                            // For complex objects, retrieve the JSON string and deserialize
                            val jsonString = preferences[stringPreferencesKey(key)]

                            // A missing JSON string gives null for complex types too, which also
                            // ends in the default.
                            if (jsonString != null) {
                                try {
                                    // Use kotlinx.serialization first
                                    defaultJson.decodeFromString<T>(jsonString)
                                } catch (e: Exception) {
                                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                                    // Check if it's a Map type and use specialized deserializer
                                    // Any Map type takes this path. The result is always a
                                    // HashMap of converted plain values, whatever value types
                                    // were requested.
                                    if (Map::class.java.isAssignableFrom(T::class.java)) {
                                        try {
                                            // Deserialize as JsonElement map
                                            val jsonMap = mapFallbackJson.decodeFromString(
                                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                                jsonString
                                            )
                                            // Convert to plain Java types
                                            val converted = jsonMap.mapValues { (_, jsonElement) ->
                                                convertJsonElementToValue(jsonElement)
                                            }
                                            // The converted entries are copied into a HashMap; for
                                            // stored text {"a":1}, the map holds key a with
                                            // whatever convertJsonElementToValue produces for 1.
                                            HashMap(converted)
                                        } catch (mapException: Exception) {
                                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                                            // Returning null here turns a failed map decode into
                                            // the default value.
                                            null
                                        }
                                    } else {
                                        // Fall back to Gson
                                        try {
                                            // Only the erased class is passed, so for a generic T
                                            // such as List<Foo> Gson receives no element type
                                            // information.
                                            val gsonResult = sharedGson.fromJson(jsonString, T::class.java)
                                            gsonResult
                                        } catch (gsonException: Exception) {
                                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                            null
                                        }
                                    }
                                }
                            } else null
                        }
                    } as T?
                }
                .first()

            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}")) {
                    Log.d("DLVR_LOG", line)
                }
            }

            // This becomes the let result; null stands for a missing key or a failed decode.
            value
        }

        // If nothing was read, return default value
        if (result == null) {
            // A missing DataStore also lands here, because the safe call leaves result null.
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            return defaultValue
        }

        return result
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine actually stops, rather than being swallowed by
        // the catch below and turned into a default.
        throw e
    } catch (e: Exception) {
        Dlog.d(
            "Exception occurred for \n" +
                    "key: $key \n" +
                    "returning default value: $defaultValue \n" +
                    "error: ${e.message}"
        )
        // Any other exception from reading or decoding is logged and yields the default, so
        // callers never see a failure from this function.
        return defaultValue
    }
}
