/*
 * Writes one value to the shared preferences DataStore under a key whose type follows the value's
 * runtime class. Primitives are stored directly, and other objects are stored as JSON text from
 * kotlinx.serialization, or from Gson if that throws. A null value deletes the string-typed entry.
 * onComplete runs after the edit, or at once if no DataStore is available, but is skipped when an
 * exception escapes the edit. Cancellation is rethrown; other exceptions are printed and
 * swallowed.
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
import kotlinx.serialization.serializer
import kotlinx.coroutines.CancellationException

/**
 * The branch is chosen by the runtime type of value, not by T; T is reified only so
 * serializer<T>() can look up the kotlinx serializer.
 */
suspend inline fun <reified T : Any> put(key: String, value: T?, noinline onComplete: (() -> Unit)? = null) {
    try {
        DataStoreContextProvider.dataStore?.let { dataStore ->
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${T::class.java.name}")

            dataStore.edit { preferences ->
                when (value) {
                    is String -> preferences[stringPreferencesKey(key)] = value
                    is Int -> preferences[intPreferencesKey(key)] = value
                    is Long -> preferences[longPreferencesKey(key)] = value
                    is Float -> preferences[floatPreferencesKey(key)] = value
                    is Double -> preferences[doublePreferencesKey(key)] = value
                    is Boolean -> preferences[booleanPreferencesKey(key)] = value
                    // Null deletes the entry under stringPreferencesKey(key), where String values
                    // and JSON-encoded objects are stored, so a later get for them returns its
                    // default.
                    null -> preferences.remove(stringPreferencesKey(key))
                    else -> {
                        // Complex objects are stored as JSON strings
                        try {
                            // serializer<T>() throws for a type with no kotlinx serializer, which
                            // sends the value to the Gson branch below.
                            val jsonString = defaultJson.encodeToString(serializer<T>(), value)
                            preferences[stringPreferencesKey(key)] = jsonString
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                            try {
                                // Null fields are written explicitly in this pretty-printed JSON;
                                // get reads such strings back through its own fallbacks.
                                val jsonString = GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(value)
                                preferences[stringPreferencesKey(key)] = jsonString
                                Dlog.d("Gson fallback succeeded for key: $key")
                            } catch (gsonException: Exception) {
                                // If both encoders fail, the edit commits without touching this
                                // key, and onComplete still runs.
                                Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                            }
                        }
                    }
                }
            }
        }
        onComplete?.invoke()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Failures of the edit itself are printed here, and onComplete is not called for them.
        e.printStackTrace()
    }
}
