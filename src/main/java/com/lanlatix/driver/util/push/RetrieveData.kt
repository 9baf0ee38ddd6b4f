/*
 * Turns a DataStore Preferences snapshot into a value of the reified type T for one key. Six
 * primitive types are read through their matching typed key. Every other type is read as a JSON
 * string and decoded by kotlinx.serialization, then by one fallback decoder. Null means there is
 * no value or no decoder succeeded, which getValue maps to its default.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

/**
 * Reads the value stored under [key]. Primitive types use their own preference keys;
 * other types are stored as JSON strings and decoded with kotlinx.serialization,
 * falling back to a map decoder for map types or to Gson otherwise.
 */
inline fun <reified T : Any> retrieveData(key: String, preferences: Preferences): T? {
    if (MainApplication.isDebugMode()) {
        for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}")) {
            Log.d("DLVR_LOG", line)
        }
    }

    // The branch is chosen by T's class, so getValue<Int>("n") reads intPreferencesKey("n"), while
    // a data class reads stringPreferencesKey("n") and goes to JSON decoding.
    return when (T::class) {
        String::class -> preferences[stringPreferencesKey(key)] as T?
        Int::class -> preferences[intPreferencesKey(key)] as T?
        Long::class -> preferences[longPreferencesKey(key)] as T?
        Float::class -> preferences[floatPreferencesKey(key)] as T?
        Double::class -> preferences[doublePreferencesKey(key)] as T?
        Boolean::class -> preferences[booleanPreferencesKey(key)] as T?
        else -> {
            // With no stored string, null is returned before any decoder runs.
            val json = preferences[stringPreferencesKey(key)] ?: return null
            try {
                defaultJson.decodeFromString<T>(json)
            } catch (e: Exception) {
                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                // The test is on the JVM class name, so T = Map<String, Any> (java.util.Map) or
                // HashMap takes the map fallback, as does any other class whose name contains
                // "Map".
                if (T::class.java.name.contains("Map")) {
                    try {
                        val map = mapFallbackJson.decodeFromString(
                            MapSerializer(String.serializer(), JsonElement.serializer()),
                            json
                        )
                        // Each JSON value is converted by convertJsonElementToValue, and the
                        // results are copied into a HashMap keyed by the JSON object's keys.
                        HashMap(map.mapValues { convertJsonElementToValue(it.value) }) as T?
                    } catch (e1: Exception) {
                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                        null
                    }
                } else {
                    try {
                        // Gson gets only the erased class of T, so type arguments such as those in
                        // List<Foo> are not known to it.
                        sharedGson.fromJson(json, T::class.java)
                    } catch (e1: Exception) {
                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                        null
                    }
                }
            }
        }
    }
}
