/*
 * Reads one setting from the Preferences DataStore and returns it as the caller's reified type T,
 * or the given default. Primitive types are looked up under their matching typed key. Any other
 * type is read as a JSON string and decoded with kotlinx.serialization. If that fails, the code
 * falls back to a map decoder or to Gson. Only the first emitted snapshot is used. A missing
 * store, a missing or undecodable value, and any non-cancellation exception all end in the
 * default.
 */
package com.lanlatix.driver.data.setting.source

import android.util.Log
import androidx.datastore.preferences.core.Preferences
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * It is marked PublishedApi so that the public inline function below can refer to this internal
 * constant.
 */
@PublishedApi
internal const val TAG = "DLVR_LOG"

/**
 * The type parameter is reified so that T::class can be read at runtime and the typed key chosen.
 * Nullable and non-null forms of a type share one class.
 */
suspend inline fun <reified T: Any?> getSettingsBySectionTypeOrDefault(
    key: String, default: T?
): T? {
    return try {
        // A null result from this let covers two cases: no DataStore, and a key with no value or
        // no decodable value. Either case falls through to the default below.
        DataStoreContextProvider.dataStore?.let { store ->
            val dataFlow = store.data.catch { e ->
                    Dlog.d("Failed to read data for key: $key, error: ${e.message}")
                    // Read errors become an empty snapshot, so every lookup yields null and the
                    // default is returned. This catch sits upstream of the map, so errors thrown
                    // inside the map are not handled here.
                    emit(emptyPreferences())
                }
                .map { prefs: Preferences ->
                    if (MainApplication.isDebugMode()) {
                        Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}")
                            .forEach { Log.d(TAG, it) }
                    }
                    when (T::class) {
                        String::class -> prefs[stringPreferencesKey(key)]
                        Int::class -> prefs[intPreferencesKey(key)]
                        Long::class -> prefs[longPreferencesKey(key)]
                        Float::class -> prefs[floatPreferencesKey(key)]
                        Double::class -> prefs[doublePreferencesKey(key)]
                        Boolean::class -> prefs[booleanPreferencesKey(key)]
                        // Handle any other complex types by deserializing a String
                        // Try kotlinx.serialization first, then fallback to Gson
                        else -> {
                            // This matches the writer, which stores every non-primitive value
                            // under a string key.
                            val jsonString = prefs[stringPreferencesKey(key)]
                            if (jsonString != null) {
                                try {
                                    // This throws when T has no kotlinx serializer or the JSON
                                    // does not fit T, which triggers the fallbacks.
                                    defaultJson.decodeFromString<T>(jsonString)
                                } catch (e: Exception) {
                                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                    // Fallback when kotlinx.serialization fails
                                    val type = T::class.java
                                    // The route is chosen by the Java class name, so java.util.Map
                                    // and HashMap match. So does any other class whose name
                                    // contains "Map".
                                    if (type.name.contains("Map")) {
                                        // For Map types, try deserializing as Map<String, JsonElement>
                                        try {
                                            val jsonMap = mapFallbackJson.decodeFromString(
                                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                                jsonString
                                            )
                                            // Each JsonElement is turned into a plain value and
                                            // the result is wrapped in a HashMap. The cast to T
                                            // after the when must then accept a HashMap.
                                            jsonMap.mapValues { (_, v) -> convertJsonElementToValue(v) }
                                                .let { HashMap(it) }
                                        } catch (e3: Exception) {
                                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${e3.message}")
                                            null
                                        }
                                    } else {
                                        try {
                                            // Gson receives only the erased class, so generic type
                                            // arguments of T are not available to it.
                                            sharedGson.fromJson(jsonString, type)
                                        } catch (e2: Exception) {
                                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e2.message}")
                                            null
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                    } as T?
                }
            // first() takes the current snapshot and then stops collecting, which makes this a
            // one-shot read rather than an observation.
            val result = dataFlow.first()
            if (MainApplication.isDebugMode()) {
                Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.let {it::class.java.name}}")
                    .forEach { Log.d(TAG, it) }
            }
            result
        }
        ?: run {
            Dlog.d("No data found for key: $key, returning default value: $default")
            default
        }

    } catch (e: CancellationException) {
        // Cancellation is rethrown so that it reaches the caller's coroutine.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key " +
            "\nreturning default value: $default \nerror: ${e.message}")
        // This also catches failures from inside the map, such as the checked cast to T, so a
        // value stored with another shape yields the default.
        default
    }
}
