/*
 * Writes one key/value pair into the app's Preferences DataStore, choosing the typed key from the
 * value's runtime class. Strings, numbers and booleans go straight into their matching key, any
 * other non-null object is turned into JSON text and stored under a string key, and null removes
 * the entry. The optional callback runs after the write completes, or straight away when no store
 * is available, but is skipped if the edit throws.
 */
package com.lanlatix.driver.activity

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
import kotlinx.serialization.builtins.serializer

internal suspend fun putDataOnCreate(key: String, value: Any?, onComplete: (() -> Unit)?) {
    try {
        val dataStore = DataStoreContextProvider.dataStore

        if (dataStore != null) {
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${String::class.java.name}")
            // edit runs the block as one read-modify-write transaction and suspends until the
            // result is persisted, so onComplete below only runs once the value is saved.
            dataStore.edit {
                // Branch order matters: is Any matches every non-null value, so the typed branches
                // must stay above it; for example an Int 5 under "count" lands in
                // intPreferencesKey("count") rather than in a JSON string.
                when (value) {
                    is String -> {
                        it[stringPreferencesKey(key)] = value
                    }

                    is Int -> {
                        it[intPreferencesKey(key)] = value
                    }

                    is Long -> {
                        it[longPreferencesKey(key)] = value
                    }

                    is Float -> {
                        it[floatPreferencesKey(key)] = value
                    }

                    is Double -> {
                        it[doublePreferencesKey(key)] = value
                    }

                    is Boolean -> {
                        it[booleanPreferencesKey(key)] = value
                    }

                    is Any -> {
                        // First try kotlinx.serialization
                        try {
                            val jsonValue = defaultJson.encodeToString(String.serializer(), value as String)
                            it[stringPreferencesKey(key)] = jsonValue
                        } catch (e: Exception) {
                            // Fallback to Gson if kotlinx.serialization fails
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                            try {
                                // serializeNulls writes null fields as explicit nulls, and
                                // setPrettyPrinting makes the stored text indented, multi-line
                                // JSON.
                                val gson = GsonBuilder()
                                    .serializeNulls()
                                    .setPrettyPrinting()
                                    .create()
                                
                                // An object Gson cannot convert throws here, and the catch below
                                // leaves this key untouched while edit still commits.
                                val gsonValue = gson.toJson(value)

                                it[stringPreferencesKey(key)] = gsonValue
                                Dlog.d("Gson fallback succeeded for key: $key")
                            } catch (gsonException: Exception) {
                                // If both serialization methods fail, log the error and skip this value
                                Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                                // Don't store anything for this key
                                return@edit
                            }
                        }
                    }

                    else -> {
                        // Remove the key when the value is null
                        it.remove(stringPreferencesKey(key))
                    }
                }

            }
        }

        onComplete?.invoke()
    } catch (e: Exception) {
        // Failures are only printed and never rethrown, so the caller cannot tell a failed write
        // from a successful one.
        e.printStackTrace()
    }
}
