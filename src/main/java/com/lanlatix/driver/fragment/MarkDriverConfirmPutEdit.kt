/*
 * Writes a value into MutablePreferences under a key typed by the value's runtime class.
 * Primitives and strings are stored directly, and null removes the string entry. Any other value
 * is encoded as a TrackingNeedInform map to a JSON string, with Gson tried when that encoding
 * fails.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.MutablePreferences
import com.lanlatix.driver.util.PreferencesKeys
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder

internal fun markDriverConfirmPutEdit(it: MutablePreferences, value: Any?, key: String) {
    when (value) {
        is String -> it.set(PreferencesKeys.stringKey(key), value)
        is Int -> it.set(PreferencesKeys.intKey(key), value)
        is Long -> it.set(PreferencesKeys.longKey(key), value)
        is Float -> it.set(PreferencesKeys.floatKey(key), value)
        is Double -> it.set(PreferencesKeys.doubleKey(key), value)
        is Boolean -> it.set(PreferencesKeys.booleanKey(key), value)
        // Maps are stored under the string key, so removing it makes a later read return the
        // default.
        null -> it.remove(PreferencesKeys.stringKey(key))
        else -> {
            // For complex objects, try to use kotlinx.serialization
            try {
                // A value that is not a HashMap throws ClassCastException here, which the catch
                // sends to the Gson path.
                @Suppress("UNCHECKED_CAST")
                val jsonString = defaultJson.encodeToString(value as HashMap<String, TrackingNeedInform>)
                it.set(PreferencesKeys.stringKey(key), jsonString)
            } catch (e: Exception) {
                // If kotlinx.serialization fails, fall back to Gson
                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                try {
                    // Gson writes null fields and pretty-prints; the reader parses this text with
                    // defaultJson, not Gson.
                    val jsonString = GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(value)
                    it.set(PreferencesKeys.stringKey(key), jsonString)
                    Dlog.d("Gson fallback succeeded for key: $key")
                } catch (gsonError: Exception) {
                    // If both encoders fail, nothing is set for this key and the edit still
                    // completes.
                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonError.message}")
                }
            }
        }
    }
}
