/*
 * Writes one value into the shared preferences DataStore, picking the key type from the value's
 * runtime type. Strings and primitives get matching typed keys, and null deletes the string-keyed
 * entry. Other objects become a JSON string, through kotlinx.serialization as a string list or
 * else through Gson. Without a DataStore nothing is written, yet onComplete still runs.
 */
package com.lanlatix.driver.viewmodel

import com.lanlatix.driver.util.PreferencesKeys.booleanKey
import com.lanlatix.driver.util.PreferencesKeys.doubleKey
import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.PreferencesKeys.floatKey
import com.lanlatix.driver.util.PreferencesKeys.intKey
import com.lanlatix.driver.util.PreferencesKeys.longKey
import com.lanlatix.driver.util.PreferencesKeys.stringKey

import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.getDefaultJson
import com.google.gson.GsonBuilder

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.coroutines.CancellationException

suspend fun Any.putValue(key: String, value: Any?, onComplete: (() -> Unit)? = null) {
    try {
        DataStoreContextProvider.dataStore?.apply {
            // Get the class name for debugging
            val typeName = List::class.java.name

            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: $typeName")

            // Each branch runs inside one edit call, which suspends until the change is committed.
            this.edit { preferences ->
                when (value) {
                    is String -> preferences[stringKey(key)] = value
                    is Int -> preferences[intKey(key)] = value
                    is Long -> preferences[longKey(key)] = value
                    is Float -> preferences[floatKey(key)] = value
                    is Double -> preferences[doubleKey(key)] = value
                    is Boolean -> preferences[booleanKey(key)] = value
                    // Only the string-typed key is removed, so null clears values that were
                    // written as strings or JSON.
                    null -> {
                        // Remove the key for null values
                        preferences.remove(stringKey(key))
                    }

                    else -> {
                        // Other objects: try kotlinx.serialization first, then fall back to Gson
                        try {
                            // A non-list value throws ClassCastException at the cast and goes to
                            // Gson; listOf("a", "b") is stored as a JSON array string.
                            @Suppress("UNCHECKED_CAST")
                            val jsonString = getDefaultJson().encodeToString(ListSerializer(String.serializer()), value as List<String>)
                            preferences[stringKey(key)] = jsonString
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                            // Use standard GSON to write the object into string
                            try {
                                // Gson writes null fields explicitly and pretty-prints, so the
                                // stored string spans several lines.
                                val gsonJson = GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(value)
                                preferences[stringKey(key)] = gsonJson
                                Dlog.d("Gson fallback succeeded for key: $key")
                            } catch (gsonException: Exception) {
                                Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                                // Continue without storing this value to prevent crash
                            }
                        }

                    }
                }
            }
        }
        // Runs after edit returns, or directly when the DataStore is null; skipped if edit throws.
        onComplete?.invoke()
    } catch (e: CancellationException) {
        // CancellationException is an Exception, so it is rethrown first to let cancellation reach
        // the caller instead of being swallowed below.
        throw e
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}
