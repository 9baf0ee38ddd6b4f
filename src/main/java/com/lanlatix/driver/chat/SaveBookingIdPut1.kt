/*
 * Writes one value into the DataStore held by DataStoreContextProvider, choosing the typed
 * preference key from the value's runtime type. Null removes the entry, and String, Int, Long,
 * Float, Double and Boolean are stored directly. Anything else becomes a JSON string through
 * kotlinx.serialization or, failing that, Gson. onCompleted runs once the edit returns, and errors
 * from edit are rethrown.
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

private suspend fun saveBookingIdPut1(key: String, value: Any?, onCompleted: (() -> Unit)?) {
    try {
        val dataStore = DataStoreContextProvider.dataStore
        // With no DataStore set, nothing is written and control goes straight to onCompleted.
        if (dataStore != null) {
            // Log the operation for debugging
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${String::class.java.name}")

            // edit runs the block as one atomic transaction and suspends until it is persisted; if
            // the block throws, none of its changes are kept.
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
                            // A Short or a List, for example, matches none of the typed branches
                            // and arrives here. The serializer is cast to accept Any?, so a value
                            // it cannot encode throws and moves on to Gson.
                            @Suppress("UNCHECKED_CAST")
                            val jsonString = getDefaultJson().encodeToString(
                                String.serializer().nullable as SerializationStrategy<Any?>,
                                value
                            )
                            preferences[stringPreferencesKey(key)] = jsonString
                        } catch (e: Exception) {
                            // Fallback to Gson if kotlinx.serialization fails
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                            // serializeNulls keeps null fields and setPrettyPrinting indents, so
                            // an object with x = 1 and y = null is stored as multi-line text
                            // holding both fields.
                            try {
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
        // This also runs when no DataStore exists, or when both serializers failed and nothing was
        // stored. If onCompleted throws, the catch below logs and rethrows that too.
        onCompleted?.invoke()
    } catch (e: Exception) {
        // An exception from edit is logged here and rethrown to the caller. onCompleted is skipped.
        e.printStackTrace()
        throw e
    }
}
