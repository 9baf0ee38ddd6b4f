/*
 * Reads one value of type T from the shared preferences DataStore under a key, and falls back to
 * defaultValue when nothing usable is found. Strings, numbers and booleans are read with a key of
 * the matching type. Every other type is read as a JSON string and decoded with
 * kotlinx.serialization; if that fails, it is decoded either as a map of JSON elements or with
 * Gson. The data flow is read once with first(), so the caller suspends until the store yields its
 * current snapshot. Debug logs are written only while MainApplication.isDebugMode is set.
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

internal suspend inline fun <reified T : Any> approximatePickupDistanceGet(
    key: String,
    defaultValue: T?
): T? {
    // The trailing elvis covers the whole try expression, so a missing store, an absent key or a
    // failed decode all yield null here and end in defaultValue.
    return try {
        // Access the shared instance's dataStore via dedicated accessor
        val datastore = DataStoreContextProvider.dataStore
        if (datastore != null) {
            val result = datastore.data
                .catch { e ->
                    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                    // Read errors become empty preferences, so every key looks absent and the call
                    // ends in defaultValue instead of throwing.
                    emit(emptyPreferences())
                }
                .map { preferences ->
                    if (MainApplication.isDebugMode) {
                        Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}").forEach {
                            Log.d("DLVR_LOG", it)
                        }
                    }
                    // Primitive types are read directly, anything else is stored as a JSON string
                    val value: T? = when (T::class) {
                        String::class -> preferences[stringPreferencesKey(key)] as T?
                        Int::class -> preferences[intPreferencesKey(key)] as T?
                        Long::class -> preferences[longPreferencesKey(key)] as T?
                        Float::class -> preferences[floatPreferencesKey(key)] as T?
                        Double::class -> preferences[doublePreferencesKey(key)] as T?
                        Boolean::class -> preferences[booleanPreferencesKey(key)] as T?
                        else -> {
                            val json = preferences[stringPreferencesKey(key)]
                            if (json != null) {
                                try {
                                    // serializer<T>() throws for a type with no kotlinx
                                    // serializer; because that happens inside this try, such types
                                    // move on to the fallbacks below.
                                    defaultJson.decodeFromString(serializer<T>(), json)
                                } catch (e: Exception) {
                                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                    // The test is on the text of the class name, so
                                    // java.util.HashMap matches, and so does any class whose name
                                    // merely contains Map.
                                    if (T::class.java.name.contains("Map")) {
                                        try {
                                            val jsonMap = mapFallbackJson.decodeFromString(
                                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                                json
                                            )
                                            // Each JsonElement value is passed through
                                            // convertJsonElementToValue; for example, {"a":1}
                                            // gives a HashMap with the single key "a".
                                            HashMap(jsonMap.mapValues { convertJsonElementToValue(it.value) }) as T
                                        } catch (e: Exception) {
                                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                            null
                                        }
                                    } else {
                                        try {
                                            // Only the raw class is passed, so Gson does not see
                                            // the type arguments of a generic T.
                                            sharedGson.fromJson(json, T::class.java)
                                        } catch (e: Exception) {
                                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                            null
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                    }
                    value
                }
                .first()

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
            // With no store the result is null, which the elvis below turns into defaultValue.
            null
        }
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        // Returning here leaves the function at once, so the "No data found" log below is not
        // written when an exception occurs.
        return defaultValue
    } ?: defaultValue.also {
        // Here it is defaultValue, which may itself be null, so callers can still receive null.
        Dlog.d("No data found for key: $key, returning default value: $it")
    }
}
