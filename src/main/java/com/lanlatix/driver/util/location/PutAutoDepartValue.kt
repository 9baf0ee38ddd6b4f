/*
 * Writes one value under a key into the shared DataStore, choosing the preference type from the
 * value's runtime type, then runs onComplete. Strings and primitives use the matching typed key,
 * and null removes the string entry. Anything else is stored as a JSON string under the string
 * key, which is the form getAutoDepartValue reads back.
 */
package com.lanlatix.driver.util.location

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder

import java.util.HashMap

import kotlinx.serialization.encodeToString

suspend fun putAutoDepartValue(key: String, value: Any?, onComplete: (() -> Unit)? = null) {
    try {
        DataStoreContextProvider.dataStore?.let { dataStore ->
            val message = "Put data for \n key: $key" +
                    " \n Value: $value" +
                    " \n Type: ${HashMap::class.java.name}"
            Dlog.d(message)

            // All writes happen inside one edit transaction, so the preferences are updated
            // together or not at all.
            dataStore.edit { preferences ->

                when (value) {
                    is String -> preferences[stringPreferencesKey(key)] = value
                    is Int -> preferences[intPreferencesKey(key)] = value
                    is Long -> preferences[longPreferencesKey(key)] = value
                    is Float -> preferences[floatPreferencesKey(key)] = value
                    is Double -> preferences[doublePreferencesKey(key)] = value
                    is Boolean -> preferences[booleanPreferencesKey(key)] = value
                    // Only the string-typed key is removed; an entry stored under the same name
                    // with another type stays.
                    null -> preferences.remove(stringPreferencesKey(key))
                    else -> {
                        // For complex objects (data classes, etc.), use kotlinx.serialization with Json
                        try {
                            @Suppress("UNCHECKED_CAST")
                            val jsonString = defaultJson.encodeToString(value as HashMap<String, TrackingNeedInform>)
                            preferences[stringPreferencesKey(key)] = jsonString
                        } catch (e: Exception) {
                            // Fallback to Gson serialization; the failure is logged
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")

                            // Only use Gson as last resort and log the usage
                            val gson = GsonBuilder()
                                .serializeNulls()
                                .setPrettyPrinting()
                                .create()
                            try {
                                // Gson writes nulls and pretty-printed output. If it also fails,
                                // the key keeps its previous value in this edit and nothing is
                                // thrown.
                                val fallbackJsonString = gson.toJson(value)
                                preferences[stringPreferencesKey(key)] = fallbackJsonString
                                Dlog.d("Gson fallback succeeded for key: $key")
                            } catch (gsonException: Exception) {
                                Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                            }
                        }
                    }
                }

            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // An exception from the edit returns early. So onComplete runs only after a write without
        // error, or when dataStore is null and nothing was written.
        return
    }

    try {
        // Exceptions thrown by the callback are printed and not passed to the caller.
        onComplete?.invoke()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
