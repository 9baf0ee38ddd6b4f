/*
 * Saves one key/value pair into the app's Preferences DataStore under a key typed to match the
 * value's runtime class. Strings, numbers and booleans are written directly; other non-null
 * objects are first encoded with the shared kotlinx Json instance, then with Gson if that throws,
 * and stored as a string; null removes the entry. The optional callback follows a completed write
 * or a missing store, and is skipped when the edit throws.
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
import kotlinx.serialization.serializer

internal suspend fun putDataOnEvent(key: String, value: Any?, onComplete: (() -> Unit)?) {
    try {
        val dataStore = DataStoreContextProvider.dataStore

        if (dataStore != null) {
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${String::class.java.name}")
            // edit runs the block as one transaction and suspends until it is persisted, so
            // onComplete below runs only after the value is stored.
            dataStore.edit {
                // Since is Any matches every non-null value, the typed branches must stay above
                // it; a Long 42L under "id" goes to longPreferencesKey("id").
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
                            // The serializer is looked up for the value's runtime class in
                            // defaultJson's module, so a serializable class is encoded with
                            // defaultJson's settings; a class with no serializer throws here and
                            // falls through to Gson.
                            val jsonValue = defaultJson.encodeToString(defaultJson.serializersModule.serializer(value::class.java), value)
                            it[stringPreferencesKey(key)] = jsonValue
                        } catch (e: Exception) {
                            // Fallback to Gson if kotlinx.serialization fails
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                            try {
                                // serializeNulls keeps null fields as explicit nulls, and pretty
                                // printing makes the stored string indented, multi-line JSON.
                                val gson = GsonBuilder()
                                    .serializeNulls()
                                    .setPrettyPrinting()
                                    .create()
                                
                                // A Gson failure here makes the catch below return from the edit
                                // block, so this key keeps its earlier value.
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
        // Errors are printed and swallowed, so the caller sees no difference from a successful
        // write.
        e.printStackTrace()
    }
}
