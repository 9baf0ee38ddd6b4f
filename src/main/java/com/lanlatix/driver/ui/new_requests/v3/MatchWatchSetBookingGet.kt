/*
 * Loads a stored value of type T for a key from the shared preferences DataStore. It returns
 * defaultValue if the store is unavailable, the key is missing or decoding fails. Primitive types
 * come straight from a key of that type. Other types come from a JSON string, tried first with
 * kotlinx.serialization, then as a String-to-JsonElement map for class names containing Map, and
 * otherwise with Gson. Only the first emission of the data flow is used, and logging to DLVR_LOG
 * happens only in debug mode.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.util.Log
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

internal suspend inline fun <reified T : Any> matchWatchSetBookingGet(
    key: String,
    defaultValue: T?
): T? {
    // Exceptions thrown while reading jump to the catch below, while a null result reaches the
    // elvis after it; both paths end in defaultValue.
    return try {
        // Access the shared instance's dataStore via dedicated accessor
        val datastore = DataStoreContextProvider.dataStore
        if (datastore != null) {


            val result = datastore.data.catch { e ->
                Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                // Replacing a failed read with empty preferences makes every lookup below return
                // null.
                emit(emptyPreferences())
            }.map { preferences ->
                if (MainApplication.isDebugMode) {
                    Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}").forEach {
                        Log.d("DLVR_LOG", it)
                    }
                }
                // Primitive types are read directly, anything else is stored as a JSON string
                val value: T? = when (T::class) {
                    // T is matched by its exact Kotlin class; a subtype or any other class drops
                    // to the JSON branch.
                    String::class -> preferences[stringPreferencesKey(key)] as T?
                    Int::class -> preferences[intPreferencesKey(key)] as T?
                    Long::class -> preferences[longPreferencesKey(key)] as T?
                    Float::class -> preferences[floatPreferencesKey(key)] as T?
                    Double::class -> preferences[doublePreferencesKey(key)] as T?
                    Boolean::class -> preferences[booleanPreferencesKey(key)] as T?
                    else -> {
                        // Non-primitive values are expected as JSON text under a string key with
                        // the same name.
                        val json = preferences[stringPreferencesKey(key)]
                        if (json != null) {
                            try {
                                defaultJson.decodeFromString(serializer<T>(), json)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                // For example, a HashMap<String, Any> target has a class name
                                // containing Map and takes the JsonElement path, while a data
                                // class with no serializer goes to Gson.
                                if (T::class.java.name.contains("Map")) {
                                    try {
                                        val jsonMap = mapFallbackJson.decodeFromString(
                                            MapSerializer(String.serializer(), JsonElement.serializer()),
                                            json
                                        )
                                        // Values are converted one by one, and this branch always
                                        // builds a new HashMap, whatever map type T names.
                                        HashMap(jsonMap.mapValues { convertJsonElementToValue(it.value) }) as T
                                    } catch (e: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                        null
                                    }
                                } else {
                                    try {
                                        // Gson builds the object from the raw class alone.
                                        sharedGson.fromJson(json, T::class.java)
                                    } catch (e: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                        null
                                    }
                                }
                            }
                        } else {
                            // A missing JSON string yields null, which the elvis below replaces
                            // with defaultValue.
                            null
                        }
                    }
                }
                value
            }.first()

            // The result log is built only in debug mode, so other builds skip the string work.
            if (MainApplication.isDebugMode) {
                val finalResultLogMsg = Dlog.buildLongLogMsg(buildString {
                    append("Retrieved data for \n")
                    append("key: $key, \n")
                    append("finalResult: $result, \n")
                    append("resultType: ${result?.let { it::class.java.name }}")
                })
                finalResultLogMsg.forEach { it ->
                    it.let { Log.d("DLVR_LOG", it) }
                }
            }

            result
        } else {
            null
        }
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        // Exits at once with defaultValue, bypassing the elvis and its "No data found" log.
        return defaultValue
    } ?: defaultValue.also {
        Dlog.d("No data found for key: $key, returning default value: $it")
    }
}
