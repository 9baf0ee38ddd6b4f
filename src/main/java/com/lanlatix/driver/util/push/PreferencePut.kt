/*
 * Writes one value into the DataStore preferences under the given name within a single edit, then
 * calls onComplete. String, Int, Long, Float, Double and Boolean go to keys of matching type.
 * Other objects are encoded to JSON with kotlinx.serialization, or with Gson if that throws, and
 * stored under the string key, where getPreference looks for them.
 */
package com.lanlatix.driver.util.push

import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.edit
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder
import kotlinx.serialization.encodeToString
import kotlin.coroutines.cancellation.CancellationException

/**
 * onComplete is noinline so it can be held as a nullable value. It runs after the edit finishes,
 * and also when dataStore is null and nothing was written, but not when an exception is caught.
 */
suspend inline fun <reified T : Any> putPreference(key: String, value: T?, noinline onComplete: (() -> Unit)? = null) {
    try {
        val dataStore = DataStoreContextProvider.dataStore
        if (dataStore != null) {
            Dlog.d(
                "Put data for " +
                        "\n key: $key" +
                        " \n Value: $value" +
                        " \n Type: ${T::class.java.name}"
            )

            // edit applies the lambda's changes as one transaction; if the lambda throws, none of
            // them are stored and the exception reaches the outer catch.
            dataStore.edit { prefs ->
                when (value) {
                    is String -> prefs[PreferencesKeys.stringKey(key)] = value
                    is Int -> prefs[PreferencesKeys.intKey(key)] = value
                    is Long -> prefs[PreferencesKeys.longKey(key)] = value
                    is Float -> prefs[PreferencesKeys.floatKey(key)] = value
                    is Double -> prefs[PreferencesKeys.doubleKey(key)] = value
                    is Boolean -> prefs[PreferencesKeys.booleanKey(key)] = value
                    else -> {
                        if (value != null) {
                            // Try kotlinx.serialization first, fallback to Gson if needed
                            try {
                                // encodeToString<T> uses the static type T, so a value whose class
                                // has no serializer throws here and moves on to Gson.
                                val jsonString = defaultJson.encodeToString<T>(value)
                                prefs[PreferencesKeys.stringKey(key)] = jsonString
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")

                                // Fallback to Gson
                                try {
                                    // The Gson output keeps null fields and is pretty-printed;
                                    // getPreference reads it back through its Gson fallback for
                                    // non-Map types.
                                    val gsonJson = GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(value)
                                    prefs[PreferencesKeys.stringKey(key)] = gsonJson
                                    Dlog.d("Gson fallback succeeded for key: $key")
                                } catch (gsonException: Exception) {
                                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                                    // Rethrowing aborts the edit and leaves the old stored value
                                    // in place; the outer catch then prints the stack trace, and
                                    // onComplete is not called.
                                    throw gsonException
                                }
                            }
                        } else {
                            // Null removes the entry under this name for every stored type.
                            prefs.remove(PreferencesKeys.stringKey(key))
                        }
                    }
                }
            }

        }
        onComplete?.invoke()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that the calling coroutine's cancellation is not swallowed
        // by the general catch below.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
