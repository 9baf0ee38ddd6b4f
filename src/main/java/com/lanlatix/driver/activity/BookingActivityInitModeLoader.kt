/*
 * Reads one boolean setting from the app's DataStore and returns it, or the constructor's default
 * when the store is unavailable, the key is absent or reading fails. The store's data flow passes
 * through catch, which swaps a read error for empty preferences, then map, which pulls the value
 * for the key, then first, which takes one snapshot and stops collecting. A null anywhere in that
 * chain falls through to the default. In debug mode the key is logged before the lookup, and the
 * value and its runtime class after it.
 */
package com.lanlatix.driver.activity

import android.util.Log
import com.lanlatix.driver.util.PreferencesFactory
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
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

internal class BookingActivityInitModeLoader(
    private val key: String,
    private val defaultValue: Boolean
) {
    /**
     * Suspends until the first Preferences snapshot arrives, and each call builds a new chain, so
     * every call reads the store again instead of reusing an earlier result.
     */
    suspend operator fun invoke(): Boolean = try {
        val dataStore = DataStoreContextProvider.dataStore
        // If the provider has no store, the null-safe chain yields null and the default is
        // returned without any flow being collected.
        dataStore?.data
            ?.catch { e ->
                Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                // Emitting empty preferences lets the flow go on after a read error, so the lookup
                // below finds no key and the caller gets the default.
                emit(PreferencesFactory.createEmpty())
            }
            ?.map { preferences ->
                if (MainApplication.isDebugMode()) {
                    Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Boolean::class}").forEach {
                        Log.d("DLVR_LOG", it)
                    }
                }

                // Get value directly using when expression
                val result = when (Boolean::class) {
                    String::class -> preferences[PreferencesKeys.stringKey(key)]
                    Int::class -> preferences[PreferencesKeys.intKey(key)]
                    Long::class -> preferences[PreferencesKeys.longKey(key)]
                    Float::class -> preferences[PreferencesKeys.floatKey(key)]
                    Double::class -> preferences[PreferencesKeys.doubleKey(key)]
                    // The when subject is fixed to Boolean::class, so the value comes from this
                    // boolean key: a stored true returns true, and a missing key gives null and
                    // then the default.
                    Boolean::class -> preferences[PreferencesKeys.booleanKey(key)]

                    else -> preferences[PreferencesKeys.stringKey(key)]?.let { jsonString ->
                        try {
                            // Use kotlinx.serialization first
                            defaultJson.decodeFromString<Boolean?>(jsonString)
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                            // Check if target type is a Map and use the map fallback
                            if (Boolean::class.javaObjectType.name.contains("Map")) {
                                try {
                                    val jsonMap = mapFallbackJson.decodeFromString(
                                        MapSerializer(String.serializer(), JsonElement.serializer()),
                                        jsonString
                                    )
                                    HashMap(jsonMap.mapValues { it.value.convertJsonElementToValue() })
                                } catch (e: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                    null
                                }
                            } else {
                                // Final fallback to Gson for non-Map types
                                try {
                                    sharedGson.fromJson(jsonString, Boolean::class.javaObjectType)
                                } catch (e: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                    null
                                }
                            }
                        }
                    }
                } as Boolean?


                // Debug: Show what was retrieved from DataStore
                if (MainApplication.isDebugMode()) {
                    Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}")
                        .forEach {
                            Log.d("DLVR_LOG", it)
                        }
                }

                // A null here is what first() returns, and that sends control to the default
                // below.
                result
            }?.first()
            ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still stops; the generic handler below
        // would otherwise treat it as a read failure.
        throw e
    } catch (e: Exception) {
        // Any other Exception, including one from first(), is logged and replaced by the default,
        // so the caller gets a value instead of the exception.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
