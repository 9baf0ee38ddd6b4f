/*
 * Saves one value to the DataStore exposed by DataStoreContextProvider, with the key type picked
 * from the value's runtime class. Null deletes the entry, and the six supported primitive and
 * String types are written as they are. Any other value is converted to JSON text, trying
 * kotlinx.serialization before Gson. onCompleted follows the finished edit, and exceptions from
 * edit are printed and rethrown.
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
import kotlinx.serialization.builtins.serializer

private suspend fun saveBookingIdPut3(key: String, value: Any?, onCompleted: (() -> Unit)?) {
    try {
        val dataStore = DataStoreContextProvider.dataStore
        // A missing DataStore means no write at all, yet execution still continues to onCompleted.
        if (dataStore != null) {
            // Log the operation for debugging
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${String::class.java.name}")

            // All changes in this block are committed together once it returns, and edit suspends
            // until the write is done; a throw inside it leaves the stored data unchanged.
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
                            // Values outside the typed branches, such as a Char or a Set, end up
                            // here. The non-nullable String serializer is cast to accept Any?, so
                            // a value it cannot encode fails at this call and Gson is tried next.
                            @Suppress("UNCHECKED_CAST")
                            val jsonString = getDefaultJson().encodeToString(
                                String.serializer() as SerializationStrategy<Any?>,
                                value
                            )
                            preferences[stringPreferencesKey(key)] = jsonString
                        } catch (e: Exception) {
                            // Fallback to Gson if kotlinx.serialization fails
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                            try {
                                // Gson here writes null fields and indents its output, so an
                                // object with a = 2 and b = null is saved as several lines of JSON
                                // listing both.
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
        // This also runs when there was no DataStore, or when neither serializer produced text and
        // the key was not written. An exception from onCompleted itself is caught and rethrown
        // below as well.
        onCompleted?.invoke()
    } catch (e: Exception) {
        // Exceptions from edit land here. onCompleted does not run, and the exception is rethrown.
        e.printStackTrace()
        // Rethrowing keeps cancellation intact, because CancellationException is an Exception and
        // is caught here like any other.
        throw e
    }
}
