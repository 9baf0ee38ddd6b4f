/*
 * Writes one value into MutablePreferences inside a DataStore edit. Strings, Ints, Longs, Floats,
 * Doubles and Booleans each go under a key of their own type, matching how
 * RemoveNewBookingGetCollector reads them. Anything else is stored as JSON text under the string
 * key. A null value removes the string-keyed entry instead of writing. Encoding failures are only
 * logged, so the edit goes on and this key keeps its earlier value.
 */
package com.lanlatix.driver.util.push

import androidx.datastore.preferences.core.MutablePreferences
import com.lanlatix.driver.util.PreferencesKeys
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.serialization.builtins.serializer

// Edit function for updating data using kotlinx.serialization
internal class RemoveNewBookingPutEdit(
    private val value: Any?,
    private val key: String
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        value?.let {
            when (it) {
                is String -> preferences[PreferencesKeys.stringKey(key)] = it
                is Int -> preferences[PreferencesKeys.intKey(key)] = it
                is Long -> preferences[PreferencesKeys.longKey(key)] = it
                is Float -> preferences[PreferencesKeys.floatKey(key)] = it
                is Double -> preferences[PreferencesKeys.doubleKey(key)] = it
                is Boolean -> preferences[PreferencesKeys.booleanKey(key)] = it
                else -> {
                    // Values reaching this branch are none of the types above, so the cast to
                    // Boolean throws ClassCastException and control passes to the Gson fallback.
                    try {
                        // Use kotlinx.serialization for serialization
                        val jsonString = defaultJson.encodeToString(Boolean.serializer(), it as Boolean)
                        preferences[PreferencesKeys.stringKey(key)] = jsonString
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                        // Final fallback to regular Gson
                        try {
                            // serializeNulls writes null fields as explicit JSON nulls, and pretty
                            // printing adds line breaks and indentation to the stored text.
                            val gson: Gson = GsonBuilder()
                                .serializeNulls()
                                .setPrettyPrinting()
                                .create()
                            val json: String = gson.toJson(it)
                            preferences[PreferencesKeys.stringKey(key)] = json
                            Dlog.d("Gson fallback succeeded for key: $key")
                        } catch (gsonException: Exception) {
                            // When both encoders fail, nothing is written for this key.
                            Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                        }
                    }
                }
            }
        } ?: run {
            // If value is null, remove the key completely
            preferences.remove(PreferencesKeys.stringKey(key))
        }
    }
}
