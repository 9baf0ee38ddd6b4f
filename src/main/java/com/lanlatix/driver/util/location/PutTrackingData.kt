/*
 * Writes a value to DataStore under a key, picking the preference type from the value's runtime
 * class. Strings and primitives go into typed keys. Other non-null values are encoded as a
 * HashMap<String, TrackingNeedInform> JSON string, with pretty-printed Gson as a second encoder,
 * and null removes the string entry. The string form is what getTrackingDataOrDefault reads back.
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
import com.lanlatix.driver.util.getDefaultJson
import com.google.gson.GsonBuilder
import kotlinx.serialization.serializer

/**
 * onComplete runs after the edit finishes, and also when the DataStore is null and nothing was
 * written, but not when an exception escapes, because the call sits inside the try.
 */
suspend fun putTrackingData(key: String, value: Any?, onComplete: (() -> Unit)?) {
    try {
        DataStoreContextProvider.dataStore?.let { dataStore ->
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${HashMap::class.java.name}")
            // edit applies the block as one transaction and suspends until the change is stored.
            dataStore.edit { preference ->
                if (value is String) {
                    preference[stringPreferencesKey(key)] = value
                } else if (value is Int) {
                    preference[intPreferencesKey(key)] = value
                } else if (value is Long) {
                    preference[longPreferencesKey(key)] = value
                } else if (value is Float) {
                    preference[floatPreferencesKey(key)] = value
                } else if (value is Double) {
                    preference[doublePreferencesKey(key)] = value
                } else if (value is Boolean) {
                    preference[booleanPreferencesKey(key)] = value
                } else if (value != null) {
                    // Fallback to kotlinx.serialization for complex objects
                    try {
                        // A value that is not a HashMap, such as a List, throws ClassCastException
                        // on this cast and falls through to the Gson path below.
                        @Suppress("UNCHECKED_CAST")
                        val jsonString = getDefaultJson().encodeToString(
                            serializer<HashMap<String, TrackingNeedInform>>(),
                            value as HashMap<String, TrackingNeedInform>
                        )
                        preference[stringPreferencesKey(key)] = jsonString
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                        // Try with regular Gson as another fallback
                        try {
                            // Gson writes null fields explicitly and indents its output; the
                            // result goes under the same string key as the kotlinx encoding.
                            val gson = GsonBuilder()
                                .serializeNulls()
                                .setPrettyPrinting()
                                .create()
                            val jsonString = gson.toJson(value)
                            preference[stringPreferencesKey(key)] = jsonString
                            Dlog.d("Gson fallback succeeded for key: $key")
                        } catch (gsonException: Exception) {
                            // When both encoders fail the stored entry is left unchanged, and the
                            // edit and onComplete still proceed normally.
                            Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                        }
                    }
                } else {
                    // Deleting the string entry makes a later getTrackingDataOrDefault for this
                    // key return its default.
                    preference.remove(stringPreferencesKey(key))
                }
            }
        }
        onComplete?.invoke()
    } catch (ex: Exception) {
        // Exceptions from edit end here and are printed rather than rethrown, so the caller
        // returns normally without onComplete being invoked.
        ex.printStackTrace()
    }
}
