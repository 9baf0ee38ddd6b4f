/*
 * Writes one setting into the app's Preferences DataStore under a string key, choosing the typed
 * preference key from the value's runtime type. Strings, numbers and booleans are stored directly.
 * Any other non-null value is encoded to JSON and stored as a string, first through
 * kotlinx.serialization and then through Gson. A null value removes the string entry for that key.
 * The JSON is kept under a string key so that the reader beside this file can find it.
 */
package com.lanlatix.driver.data.setting.source

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CancellationException

/**
 * Suspends until the edit is written; onComplete runs afterwards.
 */
suspend fun <T: Any?> putSettingAtLocal(key: String, value: T?,
                                        onComplete: (() -> Unit)?) {
    try {
        // With no DataStore, nothing is written, but onComplete still runs, because its call sits
        // outside this let.
        DataStoreContextProvider.dataStore?.let { store ->
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${SettingsModel::class.java.name}")
            // The whole when runs inside one edit transaction, so at most one entry changes per
            // call.
            store.edit { prefs: MutablePreferences ->
                when (value) {
                    is String -> prefs[stringPreferencesKey(key)] = value
                    is Int -> prefs[intPreferencesKey(key)] = value
                    is Long -> prefs[longPreferencesKey(key)] = value
                    is Float -> prefs[floatPreferencesKey(key)] = value
                    is Double -> prefs[doublePreferencesKey(key)] = value
                    is Boolean -> prefs[booleanPreferencesKey(key)] = value

                    // Try kotlinx.serialization first, then fallback to Gson
                    else -> {
                        // Null reaches this branch because it matches none of the typed cases, and
                        // only the string-keyed entry is removed.
                        if (value != null) {
                            try {
                                val serializer = SettingsModel.serializer()
                                // Any value that is not a SettingsModel fails this cast, and the
                                // resulting exception sends it to the Gson path below.
                                val jsonString = defaultJson.encodeToString(serializer, value as SettingsModel)
                                prefs[stringPreferencesKey(key)] = jsonString
                            } catch (e: Exception) {
                                // Fallback to Gson
                                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                                try {
                                    val gson = GsonBuilder()
                                        .serializeNulls()
                                        .setPrettyPrinting()
                                        .create()
                                    // This JSON is pretty-printed and keeps null fields, so it can
                                    // differ from the kotlinx form for the same object.
                                    val jsonString = gson.toJson(value)
                                    prefs[stringPreferencesKey(key)] = jsonString
                                    Dlog.d("Gson fallback succeeded for key: $key")
                                } catch (e2: Exception) {
                                    // When both encoders fail, the key is left unchanged and
                                    // onComplete is still invoked.
                                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${e2.message}")
                                }
                            }
                        } else {
                            prefs.remove(stringPreferencesKey(key))
                        }
                    }
                }
            }
        }
        // This is skipped if edit throws, because control jumps to the catch blocks.
        onComplete?.invoke()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the generic catch below cannot swallow coroutine
        // cancellation.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
