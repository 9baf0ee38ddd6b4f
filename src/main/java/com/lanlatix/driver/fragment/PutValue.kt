/*
 * Stores a value into editable Preferences under key, picking the key type from the value's
 * runtime class so GetKeyCollector can read it back as the same type. Strings and the five
 * primitive types each go under their own key kind. Null removes the entry, and anything else is
 * saved as a JSON string, which the reader decodes for non-primitive types.
 */
package com.lanlatix.driver.fragment

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder
import kotlinx.serialization.builtins.serializer

internal fun MutablePreferences.putValue(key: String, value: Any?) {
    when (value) {
        is String -> this[stringPreferencesKey(key)] = value
        is Int -> this[intPreferencesKey(key)] = value
        is Long -> this[longPreferencesKey(key)] = value
        is Float -> this[floatPreferencesKey(key)] = value
        is Double -> this[doublePreferencesKey(key)] = value
        is Boolean -> this[booleanPreferencesKey(key)] = value
        // Removing the string entry makes later string or object reads emit null, so
        // getKeyOrDefault returns its default.
        null -> this.remove(stringPreferencesKey(key))
        else -> {
            try {
                val jsonString = defaultJson.encodeToString(String.serializer(), value as String)
                this[stringPreferencesKey(key)] = jsonString
            } catch (e: Exception) {
                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                try {
                    // Gson writes the object by reflection, with nulls included and
                    // pretty-printed. If this also throws, nothing is stored, the key keeps any
                    // earlier value, and the error is only logged.
                    val gsonJsonString = GsonBuilder()
                        .serializeNulls()
                        .setPrettyPrinting()
                        .create()
                        .toJson(value)
                    this[stringPreferencesKey(key)] = gsonJsonString
                    Dlog.d("Gson fallback succeeded for key: $key")
                } catch (gsonError: Exception) {
                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonError.message}")
                }
            }
        }
    }
}
