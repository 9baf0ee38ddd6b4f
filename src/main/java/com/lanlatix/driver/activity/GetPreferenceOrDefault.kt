/*
 * Synchronously reads one typed value from the app's preferences DataStore. It falls back to a
 * default when the store is absent, the key is missing, decoding fails or an exception escapes.
 * Read errors in the raw preferences flow are replaced by an empty snapshot through
 * emitEmptyPreferences. That flow is wrapped in one that maps each snapshot to T, and only its
 * first emission is used. Primitive and String types come from keys of matching type, while other
 * types are decoded from JSON text under a string key: kotlinx.serialization first, then a
 * map-specific fallback or Gson.
 */
package com.lanlatix.driver.activity

import android.util.Log
import com.lanlatix.driver.util.PreferencesKeys.booleanKey
import com.lanlatix.driver.util.PreferencesKeys.doubleKey
import com.lanlatix.driver.util.PreferencesKeys.floatKey
import com.lanlatix.driver.util.PreferencesKeys.intKey
import com.lanlatix.driver.util.PreferencesKeys.longKey
import com.lanlatix.driver.util.PreferencesKeys.stringKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import java.util.HashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement

/**
 * T must be reified so its class can select the key type and decoder; a null result from any path
 * becomes defaultValue, so a missing key and unreadable data look the same to the caller.
 */
inline fun <reified T : Any?> getPreferenceOrDefault(key: String, defaultValue: T): T {
    // Blocks the calling thread until the DataStore produces its first snapshot.
    return runBlocking {
        try {
            val dataStore = DataStoreContextProvider.dataStore
            // With no store available this branch yields null, which the elvis operator below
            // turns into defaultValue.
            if (dataStore != null) {
                // A read failure is turned into one empty snapshot, so the lookup finds nothing
                // and the default is returned instead of the exception propagating.
                val rawFlow = dataStore.data
                    .catch { e ->
                        emitEmptyPreferences(key, e)
                    }
                // Converts each preferences snapshot to T or null and emits it; collection stops
                // after the first emission because of first() below.
                val typeFlow = object : Flow<T?> {
                    override suspend fun collect(collector: FlowCollector<T?>) {
                        rawFlow.collect { preferences ->
                            if (MainApplication.isDebugMode()) {
                                for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}")) {
                                    Log.d("DLVR_LOG", line)
                                }
                            }
                            // For T = Int and key "speed" the value is read from intKey("speed");
                            // a value saved under a different key type for the same name, such as
                            // a string, is not found and yields null.
                            val result: T? = when (T::class) {
                                String::class -> preferences[stringKey(key)] as T?
                                Int::class -> preferences[intKey(key)] as T?
                                Long::class -> preferences[longKey(key)] as T?
                                Float::class -> preferences[floatKey(key)] as T?
                                Double::class -> preferences[doubleKey(key)] as T?
                                Boolean::class -> preferences[booleanKey(key)] as T?
                                else -> {
                                    // Non-primitive types are expected as JSON text under the
                                    // string key; if no string is stored the result is null and so
                                    // the default.
                                    preferences[stringKey(key)]?.let { jsonString ->
                                        try {
                                            // Try kotlinx.serialization first
                                            defaultJson.decodeFromString<T?>(jsonString)
                                        } catch (e: Exception) {
                                            Dlog.d(
                                                "kotlinx.serialization deserialization failed for key: $key, error: ${e.message}",
                                            )

                                            // Handle Map types with fallback JSON
                                            val typeName = T::class.java.name
                                            // The match is on the JVM class name, so any T whose
                                            // name contains "Map" (HashMap, LinkedHashMap or a
                                            // custom class with Map in its name) takes this path
                                            // instead of Gson.
                                            if (typeName.contains("Map")) {
                                                try {
                                                    val mapElement =
                                                        mapFallbackJson.decodeFromString<Map<String, JsonElement>>(
                                                            jsonString,
                                                        )
                                                    val convertedMap =
                                                        mapElement.mapValues { entry ->
                                                            convertJsonElementToValue(entry.value)
                                                        }
                                                    // Each JSON element is turned into a plain value by
                                                    // convertJsonElementToValue, and the result is
                                                    // copied into a java.util.HashMap before the
                                                    // unchecked cast to T.
                                                    HashMap(convertedMap) as T
                                                } catch (fallbackError: Exception) {
                                                    Dlog.d(
                                                        "Map fallback deserialization failed for key: $key, error: ${fallbackError.message}",
                                                    )
                                                    null
                                                }
                                            } else {
                                                // Fallback to Gson for all other types
                                                try {
                                                    // Gson is given only T's raw class, so type
                                                    // arguments such as a List's element type are not
                                                    // available to it.
                                                    sharedGson
                                                        .fromJson(
                                                            jsonString,
                                                            T::class.java,
                                                        )
                                                } catch (gsonError: Exception) {
                                                    Dlog.d(
                                                        "Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}",
                                                    )
                                                    null
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            collector.emit(result)
                        }
                    }
                }
                // first() collects until one value arrives and then cancels upstream, so later
                // DataStore updates are ignored; an empty flow would throw NoSuchElementException,
                // which the outer catch turns into defaultValue.
                val finalResult = typeFlow.first()

                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(
                        "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}",
                    )) {
                        Log.d("DLVR_LOG", line)
                    }
                }

                finalResult
            } else {
                null
            }
                ?: defaultValue.also { Dlog.d("No data found for key: $key, returning default value: $defaultValue") }
        } catch (e: Exception) {
            // Exceptions from store access or flow collection end here with defaultValue; decoding
            // errors are caught earlier and become null instead.
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }
}
