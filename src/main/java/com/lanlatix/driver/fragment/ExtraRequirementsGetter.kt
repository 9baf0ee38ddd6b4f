/*
 * Reads one typed value from the app's Preferences DataStore by key, off the main thread, and
 * turns every missing, unreadable or undecodable value into the caller's default. Primitive and
 * String types are read with the matching typed preference key. Every other type is stored as a
 * JSON string and decoded with up to two fallbacks. Errors from the DataStore flow become an empty
 * snapshot, and other exceptions become the default, except for cancellation.
 */
package com.lanlatix.driver.fragment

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
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

// Reads the value stored under the key, falling back to the default when it is missing or unreadable
public suspend inline fun <reified T> get(
    key: String,
    defaultValue: T? = null
): T? = withContext(Dispatchers.IO) {
    // Any exception not handled inside the flow ends up at the generic catch below and yields
    // defaultValue.
    try {
        // This is null when no DataStore is set or no value was found, and both cases fall through
        // to defaultValue.
        val data =
            DataStoreContextProvider.dataStore?.let { dataStore ->
                val result =
                    dataStore.data
                        .catch { e ->
                            Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                            // A failed read becomes an empty snapshot, so the lookup below finds
                            // nothing and the caller gets the default instead of an exception.
                            emit(emptyPreferences())
                        }
                        .map { preferences ->
                            if (MainApplication.isDebugMode()) {
                                for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}")) {
                                    Log.d("DLVR_LOG", line)
                                }
                            }

                            // T is reified, so T::class is the real class at run time. For
                            // example, get<Int>("count", 0) with nothing stored reads
                            // intPreferencesKey("count"), gets null, and returns 0.
                            val value =
                                when (T::class) {
                                    String::class ->
                                        preferences[stringPreferencesKey(key)]
                                    Int::class ->
                                        preferences[intPreferencesKey(key)]
                                    Long::class ->
                                        preferences[longPreferencesKey(key)]
                                    Float::class ->
                                        preferences[floatPreferencesKey(key)]
                                    Double::class ->
                                        preferences[doublePreferencesKey(key)]
                                    Boolean::class ->
                                        preferences[booleanPreferencesKey(key)]
                                    else -> {
                                        // Use kotlinx.serialization by default, with Gson as fallback
                                        preferences[stringPreferencesKey(key)]?.let { json ->
                                            try {
                                                // Primary: kotlinx.serialization
                                                getDefaultJson().decodeFromString(serializer<T>(), json)
                                            } catch (e: Exception) {
                                                // serializer<T>() itself throws for types it cannot
                                                // serialize, such as Map<String, Any>, so those
                                                // types also arrive here.
                                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                                                // Fallback for Map types: try kotlinx.serialization
                                                if (T::class.java.name.contains("Map")) {
                                                    // This matches any type whose Java class name
                                                    // contains "Map", for example java.util.Map or
                                                    // HashMap.
                                                    try {
                                                        val mapJson = getMapFallbackJson()
                                                        // The JSON is decoded as String to JsonElement
                                                        // first, so no serializer for the value type is
                                                        // needed, and each element is then converted on its
                                                        // own.
                                                        val rawMap = mapJson.decodeFromString(
                                                            MapSerializer(String.serializer(), JsonElement.serializer()),
                                                            json
                                                        )
                                                        @Suppress("UNCHECKED_CAST")
                                                        HashMap(rawMap.mapValues { entry ->
                                                            convertJsonElementToValue(entry.value)
                                                        }) as T
                                                    } catch (e2: Exception) {
                                                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                                        // A null here makes the whole result null, which the
                                                        // caller then turns into defaultValue.
                                                        null
                                                    }
                                                } else {
                                                    // Secondary fallback: Gson for other types
                                                    try {
                                                        // T::class.java drops T's type arguments, so Gson
                                                        // only sees the raw class.
                                                        getSharedGson().fromJson(json, T::class.java)
                                                    } catch (e3: Exception) {
                                                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e3.message}")
                                                        null
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            // T is reified, so this cast is checked against T's class when it
                            // runs.
                            @Suppress("UNCHECKED_CAST")
                            return@map value as T?
                        }
                        .first()
                // Debug logging only; it does not change the result.
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.let { it::class.java.name }}")) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                result
            }
        // A stored value and a missing value are handled the same way once they are null, and both
        // return defaultValue.
        data ?: defaultValue.also { Dlog.d("No data found for key: $key, returning default value: $defaultValue") }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so it reaches the caller and is not turned into a default value
        // by the catch below.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        // Failures are logged and then swallowed, so callers cannot tell a failed read from a key
        // that is absent.
        defaultValue
    }
}
