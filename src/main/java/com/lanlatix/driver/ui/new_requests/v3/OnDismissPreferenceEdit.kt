package com.lanlatix.driver.ui.new_requests.v3

import androidx.datastore.preferences.core.MutablePreferences
import com.lanlatix.driver.util.PreferencesKeys
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.getDefaultJson
import com.google.gson.GsonBuilder
import kotlinx.serialization.builtins.serializer

/**
 * Stores one value into a DataStore MutablePreferences under a key of matching type: strings,
 * numbers and booleans use their own typed keys, other non-null objects become a JSON string, and
 * null removes the string entry. It runs inside the edit transaction opened by putOnDismissValue.
 */
internal fun MutablePreferences.putOnDismissPreference(key: String, value: Any?) {
    // Reading back needs the same key type used here, e.g. a Long 10 sits under longKey(key), not
    // intKey(key).
    when (value) {
        is String -> {
            // String values
            set(PreferencesKeys.stringKey(key), value)
        }
        is Int -> {
            // Int values
            set(PreferencesKeys.intKey(key), value)
        }
        is Long -> {
            // Long values
            set(PreferencesKeys.longKey(key), value)
        }
        is Float -> {
            // Float values
            set(PreferencesKeys.floatKey(key), value)
        }
        is Double -> {
            // Double values
            set(PreferencesKeys.doubleKey(key), value)
        }
        is Boolean -> {
            // Boolean values
            set(PreferencesKeys.booleanKey(key), value)
        }
        else -> {
            // Only values matching none of the typed branches above arrive here.
            if (value != null) {
                // object values - store as JSON string with fallback
                try {
                    // Encoded with the Boolean serializer; any other type fails here and falls back to Gson
                    val jsonString = getDefaultJson().encodeToString(Boolean.serializer(), value as Boolean)
                    set(PreferencesKeys.stringKey(key), jsonString)
                    return
                } catch (e: Exception) {
                    Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                    // Fallback to Gson if kotlinx.serialization fails
                    try {
                        // Gson keeps null fields and pretty-prints, so the stored string can span
                        // several lines.
                        val gson = GsonBuilder().serializeNulls().setPrettyPrinting().create()
                        val fallbackJsonString = gson.toJson(value)
                        set(PreferencesKeys.stringKey(key), fallbackJsonString)
                        Dlog.d("Gson fallback succeeded for key: $key")
                    } catch (gsonException: Exception) {
                        // If Gson fails too, the error is only logged and the key keeps whatever
                        // it held before.
                        Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                    }
                }
            } else {
                // Null deletes only the string entry for this key name.
                remove(PreferencesKeys.stringKey(key))
            }
        }
    }
}
