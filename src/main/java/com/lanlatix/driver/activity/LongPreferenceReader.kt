/*
 * Reads one Long preference by key from a shared DataStore, and returns the caller's default when
 * the store is absent, the key is unset or anything throws. Data moves from
 * DataStoreContextProvider.dataStore through a flow that swaps read errors for empty preferences,
 * turns the snapshot into a value, and takes only the first emission. The lookup is a when over a
 * class, with typed-key branches and a branch that decodes a JSON string; because the subject is
 * Long::class, the longPreferencesKey branch is the one that matches. Debug logging runs only
 * while MainApplication.isDebugMode() is true.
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
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

// Reads a Long from the preferences DataStore, falling back to the default when nothing is stored or reading fails
suspend inline fun getLongPreference(key: String, default: Long?): Long? =
        try {
            val dataStore = DataStoreContextProvider.dataStore
            // A null dataStore gives a null result, which the check further down replaces with
            // default.
            val result: Long? = if (dataStore == null) {
                null
            } else {
                val preferenceValue = dataStore.data
                    .catch { e ->
                        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                        // Emitting emptyPreferences makes a read failure look like a missing key,
                        // so map yields null and the default is used. This catch sits upstream of
                        // map, so exceptions thrown inside map still reach the outer try.
                        emit(emptyPreferences())
                    }
                    .map { preferences ->
                        if (MainApplication.isDebugMode()) {
                            // Each line that buildLongLogMsg returns is logged on its own under
                            // the DLVR_LOG tag.
                            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Long::class}")) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                        val value: Any? =
                            when (Long::class) {
                                String::class -> preferences[stringPreferencesKey(key)]
                                Int::class -> preferences[intPreferencesKey(key)]
                                // Returns null when the key was never written as a long.
                                Long::class -> preferences[longPreferencesKey(key)]
                                Float::class -> preferences[floatPreferencesKey(key)]
                                Double::class -> preferences[doublePreferencesKey(key)]
                                Boolean::class -> preferences[booleanPreferencesKey(key)]
                                else -> {
                                    // This branch expects the value to be stored as a JSON string.
                                    // It tries kotlinx.serialization first, then a map or Gson
                                    // fallback, and each failure is logged.
                                    val stored = preferences[stringPreferencesKey(key)]
                                    if (stored == null) {
                                        null
                                    } else {
                                        try {
                                            defaultJson.decodeFromString(Long.serializer(), stored)
                                        } catch (e: Exception) {
                                            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                            var fallback: Any? = null
                                            // The test uses the boxed class name; for Long that is
                                            // java.lang.Long, which has no "Map" in it, so the
                                            // Gson path is chosen.
                                            if (Long::class.javaObjectType.name.contains("Map")) {
                                                try {
                                                    val map = mapFallbackJson.decodeFromString(
                                                        MapSerializer(String.serializer(), JsonElement.serializer()),
                                                        stored
                                                    )
                                                    // Each JsonElement is converted with
                                                    // convertJsonElementToValue and collected into a new
                                                    // HashMap.
                                                    fallback = HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                                                } catch (e1: Exception) {
                                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                                                }
                                            } else {
                                                try {
                                                    fallback = sharedGson.fromJson(stored, Long::class.javaObjectType)
                                                } catch (e1: Exception) {
                                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                                                }
                                            }
                                            // Stays null when both attempts fail, which later
                                            // leads to the default.
                                            fallback
                                        }
                                    }
                                }
                            }
                        // A null value passes this cast as null; a value of another type throws
                        // here, and the outer catch handles it.
                        value as Long?
                    }
                    .first()

                if (MainApplication.isDebugMode()) {
                    // Safe calls are used because preferenceValue may be null at this point.
                    for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $preferenceValue, \nresultType: ${preferenceValue?.javaClass?.name}")) {
                        Log.d("DLVR_LOG", line)
                    }
                }

                preferenceValue
            }

            // Only null is replaced: a stored 0 is returned as is. The default itself may also be
            // null.
            if (result == null) {
                Dlog.d("No data found for key: $key, returning default value: $default")
                default
            } else {
                result
            }
        } catch (e: Exception) {
            // Any exception that escapes the flow or the cast ends up here, and the default is
            // returned instead of the exception propagating.
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $default \nerror: ${e.message}")
            default
        }
