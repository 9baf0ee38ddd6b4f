/*
 * Writes one value under a key in the shared Preferences DataStore inside a single edit
 * transaction, choosing the preference type from the value's runtime type. Strings and primitives
 * use typed keys, null removes the string key, and other objects are stored as JSON text, with
 * Gson as a second encoder. onComplete runs after the edit, and also when dataStore is null, but
 * not when an exception escapes.
 */
package com.lanlatix.driver.fragment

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
import com.google.android.gms.maps.model.LatLng
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import kotlin.coroutines.cancellation.CancellationException

suspend fun putDataForKey(key: String, value: Any?, onComplete: (() -> Unit)? = null) {
    try {
        DataStoreContextProvider.dataStore?.let { dataStore ->
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${LatLng::class.java.name}")
            dataStore.edit { preferences ->
                when (value) {
                    is String -> preferences[stringPreferencesKey(key)] = value
                    is Int -> preferences[intPreferencesKey(key)] = value
                    is Long -> preferences[longPreferencesKey(key)] = value
                    is Float -> preferences[floatPreferencesKey(key)] = value
                    is Double -> preferences[doublePreferencesKey(key)] = value
                    is Boolean -> preferences[booleanPreferencesKey(key)] = value
                    // Null clears the entry rather than storing a null value, so a later
                    // getIhaTracking read finds no string and returns its defaultValue.
                    null -> preferences.remove(stringPreferencesKey(key))
                    // Other types are stored as JSON strings
                    else -> {
                        try {
                            // The serializer is looked up from the runtime class; a class without
                            // a kotlinx serializer makes this throw and sends the value to the
                            // Gson path.
                            @Suppress("UNCHECKED_CAST")
                            val serializedValue = defaultJson.encodeToString(
                                defaultJson.serializersModule.serializer(value::class.java) as KSerializer<Any>,
                                value
                            )
                            preferences[stringPreferencesKey(key)] = serializedValue
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                            // Fallback to Gson if kotlinx.serialization fails
                            try {
                                // This Gson instance writes null fields and pretty-printed text,
                                // while getIhaTracking decodes such strings with the kotlinx
                                // decoders rather than this builder.
                                val gson = com.google.gson.GsonBuilder()
                                    .serializeNulls()
                                    .setPrettyPrinting()
                                    .create()
                                val gsonJson = gson.toJson(value)
                                preferences[stringPreferencesKey(key)] = gsonJson
                                Dlog.d("Gson fallback succeeded for key: $key")
                            } catch (fallbackException: Exception) {
                                // If both encoders fail, nothing is written for the key and the
                                // previous value stays, yet the edit completes and onComplete
                                // still runs.
                                Dlog.d("All serialization methods failed for key: $key, Gson error: ${fallbackException.message}")
                            }
                        }
                    }
                }
            }
        }

        onComplete?.invoke()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it reaches the caller; other failures are only printed, and
        // they skip onComplete.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
