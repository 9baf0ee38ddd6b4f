/*
 * Picks the preference key type from the runtime type of value and writes it inside one DataStore
 * edit transaction. Objects without a matching key type are stored as JSON text. Because T is
 * reified, kotlinx.serialization sees the full static type, including type arguments. Every
 * failure is only logged or printed, so the caller cannot tell whether anything was written.
 */
package com.lanlatix.driver.fragment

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
import kotlinx.serialization.serializer
import kotlin.reflect.typeOf

/**
 * Puts a typed value into DATA-STORE.
 * Handles common Kotlin types, and uses kotlinx.serialization for other classes.
 * Falls back to Gson if kotlinx.serialization fails.
 * Passing null removes the key.
 */
internal suspend inline fun <reified T> putLocationValue(
    key: String,
    value: T?,
    noinline onComplete: (() -> Unit)? = null
) {
    try {
        val dataStore = DataStoreContextProvider.getDataStore()
        // When no data store is available, nothing is written, but onComplete below still runs.
        if (dataStore != null) {
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${T::class.java.name}")
            dataStore.edit { preferences ->
                when (value) {
                    is String -> preferences[stringPreferencesKey(key)] = value
                    is Int -> preferences[intPreferencesKey(key)] = value
                    is Long -> preferences[longPreferencesKey(key)] = value
                    is Float -> preferences[floatPreferencesKey(key)] = value
                    is Double -> preferences[doublePreferencesKey(key)] = value
                    is Boolean -> preferences[booleanPreferencesKey(key)] = value
                    // A null value removes the entry under the String-typed key for this name.
                    null -> preferences.remove(stringPreferencesKey(key))
                    else -> {
                        try {
                            // Try Custom object with kotlinx.serialization
                            val typeToken = typeOf<T>()
                            val serializer =
                                serializer(typeToken)

                            val jsonString = defaultJson.encodeToString(serializer, value)
                            preferences[stringPreferencesKey(key)] = jsonString
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                            // If kotlinx.serialization fails, try Gson as fallback
                            try {
                                val gsonBuilder =
                                    GsonBuilder().serializeNulls().setPrettyPrinting().create()
                                val jsonString = gsonBuilder.toJson(value)
                                preferences[stringPreferencesKey(key)] = jsonString
                                Dlog.d("Gson fallback succeeded for key: $key")
                            } catch (gsonException: Exception) {
                                // When both encoders fail, the key keeps its previous value and no
                                // exception leaves the edit block.
                                Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                            }
                        }
                    }
                }
            }
        }
        // Runs after the edit finishes, even if serialization failed silently. It is skipped only
        // when an exception escapes edit or getDataStore.
        onComplete?.invoke()
    } catch (e: Exception) {
        // Exceptions are printed and swallowed, never rethrown.
        e.printStackTrace()
    }
}
