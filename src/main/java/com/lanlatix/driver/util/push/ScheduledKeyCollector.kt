/*
 * Turns each DataStore Preferences snapshot into one typed value for a single key, and serves as
 * the collector that ScheduledKeyTransformFlow hands to its upstream. String and primitive types
 * are read directly with the matching typed key. Any other type is read as a JSON string and
 * decoded with kotlinx.serialization, then with a map or Gson fallback if that fails. Failures are
 * logged and produce null instead of throwing, so downstream sees null for both missing and
 * undecodable data.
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
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

@PublishedApi
internal inline fun <reified T> ScheduledKeyCollector(
    downstream: FlowCollector<T?>,
    key: String
): FlowCollector<Preferences> {
    return FlowCollector { preferences ->
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        // The when on T::class works because T is reified. The inline body is copied to each call
        // site, so a SettingsModel caller reaches the else branch.
        val result = when (T::class) {
            String::class -> preferences[stringPreferencesKey(key)]
            Int::class -> preferences[intPreferencesKey(key)]
            Long::class -> preferences[longPreferencesKey(key)]
            Float::class -> preferences[floatPreferencesKey(key)]
            Double::class -> preferences[doublePreferencesKey(key)]
            Boolean::class -> preferences[booleanPreferencesKey(key)]
            else -> {
                val jsonString = preferences[stringPreferencesKey(key)]
                // An absent key emits null without any decoding attempt. In getScheduledValue that
                // null from first() falls through to the default.
                if (jsonString == null) {
                    null
                } else {
                    try {
                        defaultJson.decodeFromString<T>(jsonString)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // The path is chosen by class name. A T of Map<String, Any> has the JVM
                        // class java.util.Map, whose name contains "Map", so it goes here instead
                        // of to Gson.
                        if (T::class.java.name.contains("Map")) {
                            try {
                                val jsonObject = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                )
                                // Each JsonElement value is converted on its own, so {"a":1}
                                // becomes a map with key "a" and its converted value. The result
                                // is then copied into a HashMap.
                                val convertedMap = jsonObject.mapValues { (_, value) ->
                                    convertJsonElementToValue(value)
                                }
                                HashMap(convertedMap)
                            } catch (e2: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                null
                            }
                        } else {
                            try {
                                val gson = sharedGson
                                // T::class.java is the erased class, so Gson never sees T's
                                // generic type arguments.
                                gson.fromJson(jsonString, T::class.java)
                            } catch (e2: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e2.message}")
                                null
                            }
                        }
                    }
                }
            }
        }
        // Exactly one emission happens per upstream snapshot, including null.
        downstream.emit(result as T?)
    }
}
