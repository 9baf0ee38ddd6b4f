/*
 * Writes one key and value into the shared preferences DataStore, choosing the typed key from the
 * value's runtime class, then calls an optional callback. Strings and primitives are stored as
 * they are, null deletes the entry, and any other value is stored as a JSON string. That JSON
 * comes from kotlinx.serialization as a list of strings, or from Gson if that throws.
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
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.coroutines.CancellationException

class PutPreferenceJob(private val key: String, private val value: Any?, private val onComplete: (() -> Unit)?) {

    suspend fun run() {
        try {
            // When the DataStore is null, nothing is written, but onComplete below still runs.
            DataStoreContextProvider.dataStore?.let { dataStore ->
                Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${List::class.java.name}")

                // The when picks the key type from the value's class, so 5 goes under an Int key
                // and 5L under a Long key.
                dataStore.edit { preferences ->
                    when (value) {
                        is String -> preferences[stringPreferencesKey(key)] = value
                        is Int -> preferences[intPreferencesKey(key)] = value
                        is Long -> preferences[longPreferencesKey(key)] = value
                        is Float -> preferences[floatPreferencesKey(key)] = value
                        is Double -> preferences[doublePreferencesKey(key)] = value
                        is Boolean -> preferences[booleanPreferencesKey(key)] = value
                        null -> {
                            preferences.remove(stringPreferencesKey(key))
                        }
                        else -> {
                            try {
                                val serializer = ListSerializer(String.serializer())
                                // The cast is unchecked, so a non-list or a list with non-string
                                // elements throws here or during encoding and falls through to
                                // Gson.
                                @Suppress("UNCHECKED_CAST")
                                val jsonString = defaultJson.encodeToString(serializer, value as List<String>)
                                preferences[stringPreferencesKey(key)] = jsonString
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                                // Gson output keeps null fields and is pretty-printed, so its
                                // format differs from the kotlinx result.
                                try {
                                    val jsonString = GsonBuilder()
                                        .serializeNulls()
                                        .setPrettyPrinting()
                                        .create()
                                        .toJson(value)
                                    preferences[stringPreferencesKey(key)] = jsonString
                                    Dlog.d("Gson fallback succeeded for key: $key")
                                } catch (gsonException: Exception) {
                                    // If both fail, the error is only logged, the stored entry
                                    // stays unchanged, and the callback still runs.
                                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                                }
                            }
                        }
                    }
                }
            }

            // Reached only after edit returns, so the callback sees the write finished.
            onComplete?.invoke()
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the general catch below.
            throw e
        } catch (e: Exception) {
            // Any other failure is only printed, and onComplete is not called.
            e.printStackTrace()
        }
    }
}
