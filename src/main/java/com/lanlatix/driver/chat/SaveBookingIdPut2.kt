/*
 * Stores a single value in the DataStore from DataStoreContextProvider under the given name, with
 * the key type chosen by what the value is at runtime. A null clears the entry, and the six basic
 * types go in as they are. Every other value is written as JSON text, first through
 * kotlinx.serialization and then through Gson. onCompleted is called after the edit finishes, and
 * edit failures propagate to the caller.
 */
package com.lanlatix.driver.chat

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
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

private suspend fun saveBookingIdPut2(key: String, value: Any?, onCompleted: (() -> Unit)?) {
    try {
        val dataStore = DataStoreContextProvider.dataStore
        // If the provider has no DataStore, the write is skipped but onCompleted is still called.
        if (dataStore != null) {
            // Log the operation for debugging
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${String::class.java.name}")

            // The block is applied atomically, and edit returns only after the new preferences are
            // saved; an exception inside the block discards the whole change.
            dataStore.edit { preferences ->
                when (value) {
                    null -> {
                        // A null value removes the entry stored under a string key
                        preferences.remove(stringPreferencesKey(key))
                    }

                    is String -> preferences[stringPreferencesKey(key)] = value
                    is Int -> preferences[intPreferencesKey(key)] = value
                    is Long -> preferences[longPreferencesKey(key)] = value
                    is Float -> preferences[floatPreferencesKey(key)] = value
                    is Double -> preferences[doublePreferencesKey(key)] = value
                    is Boolean -> preferences[booleanPreferencesKey(key)] = value

                    else -> {
                        // Other types are serialized to a JSON string.

                        // Try kotlinx.serialization first
                        try {
                            // Only values outside the typed branches reach this point, such as a
                            // Byte or a Map. Because the serializer is cast to Any?, a mismatching
                            // value fails when encoded and the Gson branch takes over.
                            @Suppress("UNCHECKED_CAST")
                            val jsonString = getDefaultJson().encodeToString(
                                String.serializer().nullable as SerializationStrategy<Any?>,
                                value
                            )
                            preferences[stringPreferencesKey(key)] = jsonString
                        } catch (e: Exception) {
                            // Fallback to Gson if kotlinx.serialization fails
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                            try {
                                // With null fields kept and pretty printing on, Gson turns an
                                // object with id = 7 and note = null into indented multi-line JSON
                                // containing both fields.
                                val gson =
                                    GsonBuilder().serializeNulls().setPrettyPrinting().create()
                                val jsonString = gson.toJson(value)
                                preferences[stringPreferencesKey(key)] = jsonString
                                Dlog.d("Gson fallback succeeded for key: $key")
                            } catch (gsonException: Exception) {
                                // Both serializers failed
                                Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                            }
                        }
                    }
                }
            }
        }
        // This is also reached when no DataStore exists, or when no serializer succeeded, in which
        // case this key was left untouched.
        onCompleted?.invoke()
    } catch (e: Exception) {
        // Errors from edit are logged and rethrown to the caller without calling onCompleted.
        e.printStackTrace()
        // CancellationException is an Exception too, so a cancelled coroutine passes through here
        // and stays cancelled because it is rethrown.
        throw e
    }
}
