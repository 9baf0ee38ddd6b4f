/*
 * Reads one value by key from the app's DataStore and returns it as T. It returns the given
 * default when the store is absent, the key is missing or the value cannot be decoded. Because the
 * function is inline with a reified T, the type switch and the decoders see T's real class at each
 * call site. It suspends until the data flow yields its first snapshot and decodes only that
 * snapshot, using the same fallback order as the collectors.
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
import com.google.gson.reflect.TypeToken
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

suspend inline fun <reified T> getDefault(key: String, default: T): T {
    return try {
        // A null dataStore makes the whole chain null, so first() is skipped and default is
        // returned.
        val result = DataStoreContextProvider.dataStore
            ?.data
            ?.catch { exception ->
                Dlog.d("getGeneric exception for key: $key, error: ${exception.message}")
                emit(emptyPreferences())
            }
            ?.map { preferences ->
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}")) {
                        Log.d("DLVR_LOG", line)
                    }
                }

                with(preferences) {
                    when (T::class) {
                        // For example, with T = Int and 5 stored under key, the result is 5. A
                        // missing key, or a value of another type, gives null through as?.
                        String::class -> get(stringPreferencesKey(key)) as? T
                        Int::class -> get(intPreferencesKey(key)) as? T
                        Long::class -> get(longPreferencesKey(key)) as? T
                        Float::class -> get(floatPreferencesKey(key)) as? T
                        Double::class -> get(doublePreferencesKey(key)) as? T
                        Boolean::class -> get(booleanPreferencesKey(key)) as? T

                        else -> {
                            // For complex objects, try multiple deserialization approaches
                            get(stringPreferencesKey(key))?.let { stringValue ->
                                try {
                                    // First try kotlinx.serialization
                                    defaultJson.decodeFromString<T>(stringValue)
                                } catch (e: Exception) {
                                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                                    // If it's a Map type, handle the JsonObject conversion
                                    if (T::class.java.name.contains("Map")) {
                                        try {
                                            val jsonMap =
                                                mapFallbackJson
                                                    .decodeFromString<Map<String, JsonElement>>(
                                                        stringValue
                                                    )
                                            // Convert JsonElement values to plain Kotlin types
                                            val convertedMap =
                                                jsonMap.mapValues { (_, jsonElement) ->
                                                    convertJsonElementToValue(jsonElement)
                                                }
                                            HashMap(convertedMap) as T
                                        } catch (e2: Exception) {
                                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                            null
                                        }
                                    } else {
                                        // Final fallback to Gson for complex objects
                                        try {
                                            // Since T is reified and the function is inlined, this
                                            // anonymous TypeToken carries T's full type, including
                                            // type arguments, to Gson.
                                            sharedGson.fromJson<T>(stringValue, object : TypeToken<T>() {}.type)
                                        } catch (e3: Exception) {
                                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e3.message}")
                                            null
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        // first() suspends until one snapshot arrives and then stops collecting, so only the
        // current value is read.
        val finalResult = result?.first()

        // This is skipped when there was no data store, because nothing was read.
        if (result != null && MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(
                "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}"
            )) {
                Log.d("DLVR_LOG", line)
            }
        }
        // also sits on the right side of ?:, so the message is logged only when finalResult is
        // null. For example, getDefault("k", 0) on a missing key logs and returns 0.
        finalResult ?: default.also {
            Dlog.d("No data found for key: $key, returning default value: $default")
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $default \nerror: ${e.message}")
        default
    }
}
