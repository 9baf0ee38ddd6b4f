/*
 * Writes one value to the preferences DataStore, blocking until the edit completes, then runs an
 * optional callback. The value's runtime type chooses the key. Primitives and String use keys of
 * matching type, and null removes the string-typed key. Any other object is stored as JSON text
 * under a string key, encoded with kotlinx.serialization or, if that throws, with Gson. This
 * string-key layout is what getPreferenceOrDefault decodes for non-primitive types.
 */
package com.lanlatix.driver.activity

import com.lanlatix.driver.util.PreferencesKeys.booleanKey
import com.lanlatix.driver.util.PreferencesKeys.doubleKey
import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.PreferencesKeys.floatKey
import com.lanlatix.driver.util.PreferencesKeys.intKey
import com.lanlatix.driver.util.PreferencesKeys.longKey
import com.lanlatix.driver.util.PreferencesKeys.stringKey
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.runBlocking

/**
 * Reified T supplies the serializer type for kotlinx.serialization and the logged class name,
 * while the branch below is chosen by value's runtime type.
 */
inline fun <reified T : Any?> putPreference(
    key: String,
    value: T,
    noinline onComplete: (() -> Unit)? = null,
) {
    runBlocking {
        try {
            val dataStore = DataStoreContextProvider.dataStore
            if (dataStore != null) {
                Dlog.d(
                    "Put data for \n key: $key \n Value: $value \n Type: ${T::class.java.name}",
                )
                // edit applies the changes atomically and suspends until written; an Int 5 under
                // key "speed" lands in intKey("speed"), so it must be read back with T = Int.
                dataStore.edit { preferences ->
                    when (value) {
                        is String -> {
                            preferences[stringKey(key)] = value
                        }

                        is Int -> {
                            preferences[intKey(key)] = value
                        }

                        is Long -> {
                            preferences[longKey(key)] = value
                        }

                        is Float -> {
                            preferences[floatKey(key)] = value
                        }

                        is Double -> {
                            preferences[doubleKey(key)] = value
                        }

                        is Boolean -> {
                            preferences[booleanKey(key)] = value
                        }

                        // Null removes only the string-typed entry for the key; values stored
                        // under an Int, Boolean or other typed key with the same name remain.
                        null -> {
                            preferences.remove(stringKey(key))
                        }

                        else -> {
                            try {
                                // Try kotlinx.serialization first if type is serializable
                                val jsonString = defaultJson.encodeToString(value)
                                preferences[stringKey(key)] = jsonString
                            } catch (e: Exception) {
                                Dlog.d(
                                    "kotlinx.serialization fallback failed for key: $key, error: ${e.message}",
                                )

                                // If serialization fails, try with Gson as final fallback
                                try {
                                    // Gson output includes null fields and is pretty-printed; if
                                    // this also throws, nothing is written and the key keeps its
                                    // previous value.
                                    val jsonString = GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(value)
                                    preferences[stringKey(key)] = jsonString
                                    Dlog.d("Gson fallback succeeded for key: $key")
                                } catch (e: Exception) {
                                    Dlog.d(
                                        "All serialization methods failed for key: $key, Gson error: ${e.message}",
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Runs after a write, when the store is missing and even when both serializers failed,
            // but is skipped if edit or store access throws.
            onComplete?.invoke()
        } catch (e: Exception) {
            // Failures are only printed, so the caller gets no error and onComplete is not
            // invoked.
            e.printStackTrace()
        }
    }
}
