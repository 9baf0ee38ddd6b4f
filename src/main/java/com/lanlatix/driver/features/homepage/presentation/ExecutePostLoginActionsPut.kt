/*
 * Writes a value for a key into the DataStore held by DataStoreContextProvider, choosing the
 * stored form from the runtime type of value. Strings, numbers and booleans go under a key of
 * matching type, and null deletes the string entry. Anything else is encoded to JSON with
 * kotlinx.serialization or, failing that, with Gson, and stored under the string key. onComplete
 * runs after the edit returns, or straight away when there is no DataStore.
 */
package com.lanlatix.driver.features.homepage.presentation

import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder
import kotlinx.serialization.serializer

/**
 * onComplete is noinline so it can be held and invoked as a nullable function value rather than
 * being inlined into each caller.
 */
suspend inline fun <reified T : Any> executePostLoginActionsPut(key: String, value: T?, noinline onComplete: (() -> Unit)? = null) {
    try {
        val dataStoreInstance = DataStoreContextProvider.dataStore
        if (dataStoreInstance != null) {
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${T::class.java.name}")
            // edit applies the whole block as one transaction and suspends until the change has
            // been written.
            dataStoreInstance.edit { preferences ->
                when (value) {
                    is String -> preferences[PreferencesKeys.stringKey(key)] = value
                    is Int -> preferences[PreferencesKeys.intKey(key)] = value
                    is Long -> preferences[PreferencesKeys.longKey(key)] = value
                    is Float -> preferences[PreferencesKeys.floatKey(key)] = value
                    is Double -> preferences[PreferencesKeys.doubleKey(key)] = value
                    is Boolean -> preferences[PreferencesKeys.booleanKey(key)] = value
                    // Only the string-typed entry is removed; a value saved under the int, long,
                    // float, double or boolean key of the same name stays.
                    null -> preferences.remove(PreferencesKeys.stringKey(key))
                    else -> {
                        // For complex objects (Map, List, etc.), serialize to JSON string
                        try {
                            // Use kotlinx.serialization for complex types
                            val json = defaultJson
                            // serializer<T>() is resolved from T, so it throws when T has no
                            // serializer and the Gson branch below takes over.
                            val jsonString = json.encodeToString(serializer<T>(), value)
                            preferences[PreferencesKeys.stringKey(key)] = jsonString
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                            // Fallback to Gson if kotlinx.serialization fails
                            try {
                                val gson = GsonBuilder()
                                    .serializeNulls()
                                    .setPrettyPrinting()
                                    .create()
                                val jsonString = gson.toJson(value)
                                preferences[PreferencesKeys.stringKey(key)] = jsonString
                                Dlog.d("Gson fallback succeeded for key: $key")
                            } catch (e2: Exception) {
                                // When both encoders fail nothing is written for key, yet the edit
                                // still completes and onComplete still runs.
                                Dlog.d("All serialization methods failed for key: $key, Gson error: ${e2.message}")
                            }
                        }
                    }
                }
            }
        }
        onComplete?.invoke()
    } catch (e: Exception) {
        // A failure in the edit reaches here before onComplete, so the callback does not run and
        // the caller receives the exception.
        e.printStackTrace()
        throw e
    }
}
