/*
 * Reads one value from the shared preferences DataStore for a key and returns it, or the caller's
 * default. The store's data flow is mapped to a lookup under the string preferences key, because
 * the class the when compares is String. Only the first emitted snapshot is used. Read errors in
 * the flow become empty preferences, and a missing store, an absent key or a thrown exception all
 * end in the default. In debug mode the request and the result are logged in chunks under the
 * DLVR_LOG tag.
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
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

suspend fun checkCsChangeBookingDataGet(key: String, defaultValue: Any?): Any? {
    return try {
        // When no store has been set up, the let block is skipped and the elvis branch returns
        // defaultValue. A null result from the block also falls through to that branch, so a key
        // that was never written returns whatever defaultValue was passed in.
        DataStoreContextProvider.dataStore?.let { dStore ->
            val resultFlow = dStore.data.catch { e ->
                Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                // Substituting empty preferences keeps the flow going after a read error, so the
                // lookup below finds nothing and the default is returned.
                emit(emptyPreferences())
            }.map { prefs ->

                if (MainApplication.isDebugMode()) {
                    Dlog.buildLongLogMsg("Getting data for key: $key, type: ${String::class}").forEach {
                        Log.d("DLVR_LOG", it)
                    }
                }
                when (String::class) {
                    String::class -> prefs[stringPreferencesKey(key)]
                    Int::class -> prefs[intPreferencesKey(key)]
                    Long::class -> prefs[longPreferencesKey(key)]
                    Float::class -> prefs[floatPreferencesKey(key)]
                    Double::class -> prefs[doublePreferencesKey(key)]
                    Boolean::class -> prefs[booleanPreferencesKey(key)]
                    else -> {
                        // Complex types: kotlinx.serialization first, then Map or Gson fallback
                        val jsonString = prefs[stringPreferencesKey(key)]
                        // An absent key gives a null jsonString, so decoding is skipped and the
                        // block yields null.
                        jsonString?.let {
                            try {
                                // Primary method kotlin serialized
                                defaultJson.decodeFromString(String.serializer(), it)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                // The Map decode path is chosen by testing the class name for the
                                // text Map; otherwise Gson parses the raw stored string.
                                if (String::class.java.name.contains("Map")) {
                                    try {
                                        val mapSerializer = MapSerializer(String.serializer(), JsonElement.serializer())
                                        val jsonElementMap = mapFallbackJson.decodeFromString(mapSerializer, it)
                                        // Each JsonElement value is turned into a plain value by
                                        // convertJsonElementToValue, and the entries are copied
                                        // into a HashMap.
                                        HashMap(jsonElementMap.mapValues { entry -> convertJsonElementToValue(entry.value) })
                                    } catch (e2: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                        null
                                    }
                                } else {
                                    try {
                                        sharedGson.fromJson(it, String::class.java)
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

            // first() suspends until the store emits one snapshot and then stops collecting, so
            // this returns the current value rather than watching for later changes.
            val result = resultFlow.first()
            if (MainApplication.isDebugMode()) {
                Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}").forEach {
                    Log.d("DLVR_LOG", it)
                }
            }

            result

        } ?: run {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        }
    } catch (e: Exception) {
        // Any Exception thrown in the block above, including one from first(), is logged and
        // replaced by defaultValue.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
