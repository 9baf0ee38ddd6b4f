/*
 * Writes one setting into a MutablePreferences under key, with the typed key chosen from the
 * value's runtime type. Other objects are stored as a JSON string, encoded with
 * kotlinx.serialization or, if that throws, with Gson. Nothing is persisted here; the change lives
 * in the caller's preferences object.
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
import com.google.android.gms.maps.model.LatLng
import com.google.gson.GsonBuilder
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.serializer

fun putSettingValue(
    preferences: MutablePreferences,
    key: String,
    value: Any?
) {
    // Branches are tested in order on the runtime type, so a boxed Int goes to the Int key and
    // never to Long; a reader must use the same key type to find it.
    when (value) {
        is String -> preferences[stringPreferencesKey(key)] = value
        is Int -> preferences[intPreferencesKey(key)] = value
        is Long -> preferences[longPreferencesKey(key)] = value
        is Float -> preferences[floatPreferencesKey(key)] = value
        is Double -> preferences[doublePreferencesKey(key)] = value
        is Boolean -> preferences[booleanPreferencesKey(key)] = value
        // Null clears the string entry under key, so getSettingOrDefault then finds no JSON and
        // returns its default.
        null -> preferences.remove(stringPreferencesKey(key))
        else -> {
            // Values with no kotlinx serializer for their runtime type throw here and fall through to Gson.
            try {
                // For complex objects, store as JSON string
                @Suppress("UNCHECKED_CAST")
                val jsonString = defaultJson.encodeToString(
                    defaultJson.serializersModule.serializer(value::class.java) as SerializationStrategy<Any>,
                    value
                )
                preferences[stringPreferencesKey(key)] = jsonString
            } catch (e: Exception) {
                Dlog.d(
                    "kotlinx.serialization fallback failed for key: $key, error: ${e.message}"
                )
                // Fallback to Gson serialization with null handling
                try {
                    val gson = GsonBuilder()
                        .serializeNulls()  // This will serialize null values as JSON null
                        .setPrettyPrinting()  // Makes JSON more readable
                        .create()
                    val gsonString = gson.toJson(value)
                    preferences[stringPreferencesKey(key)] = gsonString
                    Dlog.d(
                        "Gson fallback succeeded for key: $key"
                    )
                } catch (gsonException: Exception) {
                    // When both encoders fail, preferences is left untouched, so any earlier value
                    // under key stays in place.
                    Dlog.d(
                        "All serialization methods failed for key: $key, Gson error: ${gsonException.message}"
                    )
                }
            }
        }
    }
}
