/*
 * Puts one value into a mutable preferences snapshot, choosing the key type from the value's
 * runtime class. Strings and numeric or boolean values get matching typed keys, and null removes
 * the entry under a string key. Any other value becomes a JSON string, first through
 * kotlinx.serialization with defaultJson and then through Gson if that throws. If both fail, the
 * error is only logged.
 */
package com.lanlatix.driver.ui.new_requests.v3

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey as booleanKey
import androidx.datastore.preferences.core.doublePreferencesKey as doubleKey
import androidx.datastore.preferences.core.floatPreferencesKey as floatKey
import androidx.datastore.preferences.core.intPreferencesKey as intKey
import androidx.datastore.preferences.core.longPreferencesKey as longKey
import androidx.datastore.preferences.core.stringPreferencesKey as stringKey
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer

internal fun putPreferenceValue(
    preferences: MutablePreferences,
    value: Any?,
    key: String
) {
    // The runtime type picks the key type. For example, 5 is stored under an Int key but 5L under
    // a Long key, so a reader must ask with the matching key type.
    when (value) {
        is String -> preferences[stringKey(key)] = value
        is Int -> preferences[intKey(key)] = value
        is Long -> preferences[longKey(key)] = value
        is Float -> preferences[floatKey(key)] = value
        is Double -> preferences[doubleKey(key)] = value
        is Boolean -> preferences[booleanKey(key)] = value
        null -> preferences.remove(stringKey(key))
        else -> {
            // Other values are stored as JSON strings, falling back to Gson
            try {
                // The serializer is looked up by the runtime class. A class with no serializer
                // throws here, which moves control to the Gson branch.
                preferences[stringKey(key)] = defaultJson.encodeToString(
                    defaultJson.serializersModule.serializer(value::class.java),
                    value
                )
            } catch (e: Exception) {
                Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                try {
                    // This Gson instance writes null fields and pretty-prints, so the stored
                    // string can span several lines.
                    val gson = GsonBuilder()
                        .serializeNulls()
                        .setPrettyPrinting()
                        .create()
                    preferences[stringKey(key)] = gson.toJson(value)
                    Dlog.d("Gson fallback succeeded for key: $key")
                } catch (gsonException: Exception) {
                    // Nothing is written on this path, so any earlier value for the key stays as
                    // it was.
                    Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                }
            }
        }
    }
}
