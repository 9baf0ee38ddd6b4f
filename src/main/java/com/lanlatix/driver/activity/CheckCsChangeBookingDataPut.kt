/*
 * Writes one value into the shared preferences DataStore under a key in a single edit transaction,
 * then calls onComplete. Strings, Ints, Longs, Floats, Doubles and Booleans go under the matching
 * typed key. A null value removes the string-typed entry, and any other value is stored as a JSON
 * string. Encoding failures are logged inside the edit, while a failure of the edit itself is
 * printed and skips the callback.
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

suspend fun checkCsChangeBookingDataPut(key: String, value: Any?, onComplete: (() -> Unit)?) {
    try {
        DataStoreContextProvider.dataStore?.let { dStore ->
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${String::class.java.name}")

            // edit suspends until the change has been committed, so a read that starts after this
            // call returns sees the new value.
            dStore.edit { preferences ->
                if (value == null) {
                    // Only the string-typed key is removed, so an Int or Boolean written earlier
                    // under the same name stays in place.
                    preferences.remove(stringPreferencesKey(key))
                } else {
                    when (value) {
                        is String -> preferences[stringPreferencesKey(key)] = value
                        is Int -> preferences[intPreferencesKey(key)] = value
                        is Long -> preferences[longPreferencesKey(key)] = value
                        is Float -> preferences[floatPreferencesKey(key)] = value
                        is Double -> preferences[doublePreferencesKey(key)] = value
                        is Boolean -> preferences[booleanPreferencesKey(key)] = value

                        else -> {
                            // A value that cannot be cast to String fails here, and control moves
                            // to the Gson path below.
                            try {
                                // Kotlin serialization as fallback
                                val jsonString = defaultJson.encodeToString(
                                    String.serializer(), value as String
                                )
                                preferences[stringPreferencesKey(key)] = jsonString
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                                try {
                                    val gson =
                                        GsonBuilder().serializeNulls().setPrettyPrinting()
                                            .create()
                                    // Gson writes nulls explicitly and pretty-prints, so a map
                                    // such as {"a": null} is stored as multi-line JSON with the
                                    // null kept.
                                    val jsonString = gson.toJson(value)
                                    preferences[stringPreferencesKey(key)] = jsonString
                                    Dlog.d("Gson fallback succeeded for key: $key")
                                } catch (e2: Exception) {
                                    // If both encoders fail, nothing is written for this key, yet
                                    // the edit still completes and onComplete still runs.
                                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${e2.message}")
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs after edit returns, and also when no DataStore exists, in which case nothing was
        // written.
        onComplete?.invoke()
    } catch (e: Exception) {
        // An exception from edit is printed here, and onComplete is not called.
        e.printStackTrace()
    }
}
