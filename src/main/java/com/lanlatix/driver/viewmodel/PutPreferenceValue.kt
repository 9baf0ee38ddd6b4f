/*
 * Writes one value into the shared preferences DataStore under a key chosen by the value's runtime
 * type. Null removes the string-typed key, and other types go through a JSON fallback chain before
 * being stored as a string. Failures are logged or printed rather than thrown, except coroutine
 * cancellation.
 */
package com.lanlatix.driver.viewmodel

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.getDefaultJson
import com.google.gson.GsonBuilder
import kotlinx.serialization.builtins.serializer
import kotlinx.coroutines.CancellationException

suspend fun putPreferenceValue(key: String, value: Any?, onComplete: (() -> Unit)? = null) {
    try {
        // When no DataStore has been provided, nothing is written, yet onComplete at the end is
        // still invoked.
        DataStoreContextProvider.dataStore?.let { dataStore ->
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${Boolean::class.javaObjectType.name}")
            // edit applies the block as one transaction and suspends until it has been written, so
            // onComplete runs only after persistence.
            dataStore.edit { store ->
                when(value) {
                    is String -> store[stringPreferencesKey(key)] = value
                    is Int -> store[intPreferencesKey(key)] = value
                    is Long -> store[longPreferencesKey(key)] = value
                    is Float -> store[floatPreferencesKey(key)] = value
                    is Double -> store[doublePreferencesKey(key)] = value
                    is Boolean -> store[booleanPreferencesKey(key)] = value
                    // Only the string-typed entry for this name is removed.
                    null -> store.remove(stringPreferencesKey(key)) // Handle null case
                    else -> {
                        // Fallback to JSON serialization for other types using kotlinx.serialization
                        try {
                            val jsonValue: String = getDefaultJson().encodeToString(Boolean.serializer(), value as Boolean)
                            store[stringPreferencesKey(key)] = jsonValue
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                            // If kotlinx.serialization fails, try using Gson as last resort
                            try {
                                // Gson output is pretty-printed JSON that includes nulls, stored
                                // under a string key.
                                val gson = GsonBuilder()
                                    .serializeNulls()
                                    .setPrettyPrinting()
                                    .create()
                                val jsonFromGson = gson.toJson(value)
                                store[stringPreferencesKey(key)] = jsonFromGson
                                Dlog.d("Gson fallback succeeded for key: $key")
                            } catch (gsonException: Exception) {
                                // The edit still completes without an entry for this key, and
                                // onComplete is still called.
                                Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                            }
                        }
                    }
                }
            }
        }
        // This is skipped if the edit throws, because control jumps to a catch below.
        onComplete?.invoke()
    } catch (e: CancellationException) {
        // Rethrowing keeps structured cancellation working instead of swallowing it like other
        // errors.
        throw e
    } catch (e: Exception) {
        // Other exceptions are printed and not propagated, so callers cannot tell a failed write
        // from a successful one.
        e.printStackTrace()
    }
}
