/*
 * Reads one value from the app's DataStore preferences by name and returns it as the reified type
 * T. It falls back to defaultValue when the store is absent, the key is missing, decoding fails or
 * any non-cancellation exception escapes. String and the primitive types read a key of their own
 * type. Other types read JSON text under the string key, which is where putPreference writes them,
 * and decode it with kotlinx.serialization first, then with a Map path or Gson.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import com.lanlatix.driver.util.PreferencesKeys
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
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

/**
 * Inline with reified T so that T::class and decodeFromString<T> see the caller's concrete type at
 * runtime.
 */
suspend inline fun <reified T : Any> getPreference(key: String, defaultValue: T): T {
    return try {
        val dataStore = DataStoreContextProvider.dataStore
        val result = if (dataStore != null) {
            // The catch swaps a failing read for empty preferences, so every lookup below finds
            // nothing and the caller receives defaultValue instead of an exception.
            val rawData = dataStore.data.catch { error ->
                Dlog.d("getGeneric exception for key: $key, error: ${error.message}")
                emit(com.lanlatix.driver.util.PreferencesFactory.createEmpty())
            }.map { prefs ->
                if (MainApplication.isDebugMode()) {
                    // Only in debug mode, each piece returned by Dlog.buildLongLogMsg is logged
                    // separately under the DLVR_LOG tag.
                    for (msg in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}")) {
                        Log.d("DLVR_LOG", msg)
                    }
                }
                when {
                    // Handle specific known types first
                    T::class == String::class -> prefs[PreferencesKeys.stringKey(key)] as T?
                    T::class == Int::class -> prefs[PreferencesKeys.intKey(key)] as T?
                    T::class == Long::class -> prefs[PreferencesKeys.longKey(key)] as T?
                    T::class == Double::class -> prefs[PreferencesKeys.doubleKey(key)] as T?
                    T::class == Float::class -> prefs[PreferencesKeys.floatKey(key)] as T?
                    T::class == Boolean::class -> prefs[PreferencesKeys.booleanKey(key)] as T?

                    // Generic object handling with serialization
                    else -> {
                        // Non-primitive values are read from the string key; when no string is
                        // stored, the whole branch yields null and the caller later gets
                        // defaultValue.
                        val jsonString = prefs[PreferencesKeys.stringKey(key)]
                        jsonString?.let { jsonStr ->
                            // Try kotlinx.serialization first, fallback to Gson
                            try {
                                defaultJson.decodeFromString<T>(jsonStr)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                                // Special handling for Map types
                                val targetClassName = T::class.java.name
                                // The test is on the class name, so T = HashMap
                                // (java.util.HashMap) or LinkedHashMap takes this path, as does
                                // any class whose name contains Map.
                                if (targetClassName.contains("Map")) {
                                    try {
                                        // Use Map serializer safely
                                        val jsonElement = mapFallbackJson.decodeFromString<Map<String, JsonElement>>(jsonStr)
                                        val convertedMap = jsonElement.mapValues { entry ->
                                            convertJsonElementToValue(entry.value)
                                        }
                                        // The decoded entries are copied into a HashMap before the
                                        // unchecked cast to T.
                                        HashMap(convertedMap) as T
                                    } catch (mapException: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                                        // Null here becomes defaultValue further down.
                                        null
                                    }
                                } else {
                                    // Fallback to Gson for non-Map types
                                    try {
                                        sharedGson.fromJson(jsonStr, T::class.java)
                                    } catch (gsonException: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                        // Null here also ends in defaultValue.
                                        null
                                    }
                                }
                            }
                        }
                    }
                }
            }.first()
            if (MainApplication.isDebugMode()) {
                for (msg in Dlog.buildLongLogMsg(
                    "Retrieved data for " +
                            "\nkey: $key, " +
                            "\nfinalResult: $rawData, " +
                            "\nresultType: ${rawData?.javaClass?.name}"
                )) {
                    Log.d("DLVR_LOG", msg)
                }
            }

            // rawData came from first(), which takes one snapshot and stops collecting, so this
            // returns once rather than following later changes.
            rawData
        } else null
        // A missing key, a failed decode and an absent store all end here, so the caller cannot
        // tell them apart from a stored value equal to defaultValue.
        result ?: run {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general catch so that a cancelled coroutine stops
        // instead of receiving defaultValue.
        throw e
    } catch (e: Exception) {
        Dlog.d(
            "Exception occurred for " +
                    "\nkey: $key " +
                    "\nreturning default value: $defaultValue " +
                    "\nerror: ${e.message}"
        )
        defaultValue
    }
}
