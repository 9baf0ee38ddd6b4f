/*
 * Reads one typed value from the app's Preferences DataStore and falls back to the given default
 * whenever nothing usable comes back. Primitive types are looked up under a matching typed key.
 * Any other type is read as a JSON string and decoded with kotlinx.serialization; if that fails,
 * Map types get a JsonElement-based fallback and all others get a Gson fallback. Only the first
 * emission of the data flow is taken, so each call is a one-shot read rather than a subscription.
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
import kotlinx.serialization.json.JsonElement

/**
 * Reads one value from DataStore and throws no Exception to the caller except cancellation. A missing store, a
 * missing key, a read error or a failed decode all yield defaultValue. It is inline and reified so
 * that T::class can pick the key type.
 */
suspend inline fun <reified T> earlyPayoutGet(
    key: String,
    defaultValue: T,
): T =
    try {
        // A null store makes this whole let yield null, which the elvis below turns into
        // defaultValue.
        DataStoreContextProvider.getDataStore()?.let { dataStore ->
            // Get value using specific key type
            dataStore.data
                .catch { e ->
                    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                    // Swapping a failed read for empty preferences lets every lookup below return
                    // null, so the flow still completes and the default is used.
                    emit(emptyPreferences())
                }.map { preferences ->
                    if (MainApplication.isDebugMode()) {
                        Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}").forEach {
                            Log.d("DLVR_LOG", it)
                        }
                    }
                    // The branch is chosen by the reified class; earlyPayoutGet("k", 0L) gives T =
                    // Long and reads longPreferencesKey("k"), while a data class falls to else.
                    when (T::class) {
                        String::class -> preferences[stringPreferencesKey(key)] as T?
                        Int::class -> preferences[intPreferencesKey(key)] as T?
                        Long::class -> preferences[longPreferencesKey(key)] as T?
                        Float::class -> preferences[floatPreferencesKey(key)] as T?
                        Double::class -> preferences[doublePreferencesKey(key)] as T?
                        Boolean::class -> preferences[booleanPreferencesKey(key)] as T?
                        else -> {
                            // Handle complex objects - decode JSON string
                            preferences[stringPreferencesKey(key)]?.let { jsonString ->
                                try {
                                    // This throws when T has no kotlinx serializer or the string
                                    // does not match it, which sends control to the fallbacks
                                    // below.
                                    defaultJson.decodeFromString<T>(jsonString)
                                } catch (e: Exception) {
                                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                    // Special handling for Map types
                                    if (T::class.java.name.contains("Map")) {
                                        // The test is on the class name, so Map, HashMap and
                                        // LinkedHashMap all qualify, as would any class whose name
                                        // contains "Map".
                                        try {
                                            // Parsing values as JsonElement accepts any JSON shape
                                            // per entry, so this still works when the declared
                                            // value type has no serializer; keys must still be
                                            // strings.
                                            val mapElement = mapFallbackJson.decodeFromString(
                                                MapSerializer(
                                                    String.serializer(),
                                                    JsonElement.serializer(),
                                                ),
                                                jsonString,
                                            )
                                            // Convert JsonElement values to a more usable format
                                            val convertedMap =
                                                mapElement.mapValues { (_, value) ->
                                                    convertJsonElementToValue(value)
                                                }
                                            // The caller always gets a HashMap here, whatever Map
                                            // type T names; if T is not a map, the cast throws and
                                            // the catch below returns null.
                                            HashMap(convertedMap) as T
                                        } catch (mapException: Exception) {
                                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                                            // Returning null here, rather than throwing, lets the
                                            // elvis below supply defaultValue.
                                            null
                                        }
                                    } else {
                                        // For other types, use Gson fallback
                                        try {
                                            // Gson sees only the erased class, so type arguments
                                            // of a generic T are not available to it.
                                            sharedGson.fromJson(jsonString, T::class.java)
                                        } catch (gsonException: Exception) {
                                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                            null
                                        }
                                    }
                                }
                            }
                        }
                    }
                }.first()
                .also { finalResult ->
                    if (MainApplication.isDebugMode()) {
                        // The runtime class name is logged because a fallback may return a
                        // different class than T.
                        Dlog.buildLongLogMsg(
                            "Retrieved data for \nkey: $key, " +
                                "\nfinalResult: $finalResult, " +
                                "\nresultType: ${finalResult?.let { it::class.java.name }}",
                        ).forEach {
                            // Each piece returned by buildLongLogMsg is written separately under
                            // the same tag.
                            Log.d("DLVR_LOG", it)
                        }
                    }
                }
        }.let { result ->
            result ?: run {
                // Null reaches here for a missing store, a missing key, or a decode that failed
                // every path.
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        }
    } catch (e: CancellationException) {
        // CancellationException is an Exception, so without this rethrow the next catch would
        // swallow it.
        throw e
    } catch (e: Exception) {
        // CancellationException is rethrown above, so a cancelled caller stops.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        // This catch also covers failures outside the flow, such as getDataStore throwing.
        defaultValue
    }
