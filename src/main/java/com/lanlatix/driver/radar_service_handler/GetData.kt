/*
 * Reads one value by key from the app's preferences DataStore, falling back to a caller-supplied
 * default whenever nothing usable comes back. The reified type picks how the value is read.
 * String, Int, Long, Float, Double and Boolean use the matching typed preference key. Any other
 * type is read as a string and decoded from JSON: first with kotlinx.serialization, then as a map
 * for Map types, or with Gson for the rest. A missing store, an absent key, a failed decode, an
 * upstream flow error or any other exception all end in the default; only coroutine cancellation
 * is rethrown.
 */
package com.lanlatix.driver.radar_service_handler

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
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

/**
 * Suspends and returns a value stored in the [DataStore<Preferences>], else the provided [defaultValue]
 */
suspend inline fun <reified T : Any> get(key: String, defaultValue: T): T =
    try {
        // A null store skips the let and the elvis below returns defaultValue. A null result from
        // the lambda also reaches that elvis, so an absent or undecodable value yields the default
        // too.
        DataStoreContextProvider.dataStore?.let {
            // first() takes only the current snapshot, so the call returns after one emission
            // instead of observing later changes.
            val result = it.data
                .catch { e ->
                    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                    // Fall back to empty preferences so the lookup yields no value
                    emit(emptyPreferences())
                }
                .map {
                    // Debug-only tracing: each line produced by buildLongLogMsg is logged
                    // separately under the DLVR_LOG tag.
                    if (MainApplication.isDebugMode()) {
                        for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}")) {
                            Log.d("DLVR_LOG", line)
                        }
                    }
                    // Branches compare the reified class exactly. For example, get("count", 0)
                    // matches Int::class and reads intPreferencesKey("count"). With 5 stored it
                    // returns 5; with nothing stored, null flows on and the default 0 is returned.
                    when (T::class) {
                        String::class -> it[stringPreferencesKey(key)]
                        Int::class -> it[intPreferencesKey(key)]
                        Long::class -> it[longPreferencesKey(key)]
                        Float::class -> it[floatPreferencesKey(key)]
                        Double::class -> it[doublePreferencesKey(key)]
                        Boolean::class -> it[booleanPreferencesKey(key)]
                        else -> {
                            // For complex objects, try JSON parsing first
                            val jsonString = it[stringPreferencesKey(key)]
                            when {
                                jsonString != null -> {
                                    // First try kotlinx.serialization
                                    try {
                                        // This throws if T is not serializable or the JSON does
                                        // not match it, and the fallbacks below then run.
                                        defaultJson.decodeFromString<T>(jsonString)
                                    } catch (e: Exception) {
                                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                                        // Fallback to special handling for Map types
                                        when {
                                            // Only types implementing Map take this branch;
                                            // other classes go on to Gson.
                                            Map::class.java.isAssignableFrom(T::class.java) -> {
                                                try {
                                                    // Parse as a map of JSON elements and convert each value
                                                    val mapValue = mapFallbackJson.decodeFromString<Map<String, JsonElement>>(
                                                        jsonString
                                                    )
                                                    // Each JsonElement is converted by
                                                    // convertJsonElementToValue and wrapped in a
                                                    // HashMap. The final cast accepts it only when T is
                                                    // a type HashMap implements, such as Map; otherwise
                                                    // the cast throws and the outer catch returns the
                                                    // default.
                                                    HashMap(mapValue.mapValues { entry ->
                                                        convertJsonElementToValue(entry.value)
                                                    })
                                                } catch (mapError: Exception) {
                                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapError.message}")
                                                    // Null here is replaced by defaultValue through the
                                                    // elvis after the flow.
                                                    null
                                                }
                                            }

                                            else -> {
                                                // Try Gson as general fallback
                                                try {
                                                    // Gson receives only the erased class, so type
                                                    // arguments of a generic T are not available to it.
                                                    sharedGson.fromJson(
                                                        jsonString,
                                                        T::class.java
                                                    )
                                                } catch (gsonError: Exception) {
                                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                                                    // Last resort: return null instead of crashing
                                                    null
                                                }
                                            }
                                        }
                                    }
                                }

                                else -> null
                            }
                        }
                    } as T?
                }
                .first()
            // This logs the flow's raw result, which can still be null before the default is
            // substituted.
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg(
                    "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"
                )) {
                    Log.d("DLVR_LOG", line)
                }
            }
            result
        } ?: run {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        }
    } catch (e: CancellationException) {
        // Rethrown so cancelling the calling coroutine is not turned into a default value. This
        // catch must stay before the Exception one, because CancellationException is itself an
        // Exception.
        throw e
    } catch (e: Exception) {
        // Reached for errors outside the flow's catch. One case is a stored value whose type
        // differs from T, for example a Long read as Int, which fails the reified cast.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
