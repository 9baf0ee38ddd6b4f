/*
 * Reads one typed setting from the shared DataStore and returns a caller-supplied default whenever
 * nothing usable comes back. getSettingWithDefault takes the first Preferences snapshot and hands
 * it to readValue. A missing store, missing key, read error or failed decode all become the
 * default. readValue uses a typed key for String and the primitive types; other types are stored
 * as JSON text. That text is decoded with kotlinx.serialization first, then with a Map-specific
 * fallback or Gson.
 */
package com.lanlatix.driver.chat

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
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

suspend inline fun <reified T : Any> getSettingWithDefault(
    key: String,
    default: T
): T {
    return try {
        // A null dataStore skips the read entirely, which leaves data null so the default is
        // returned.
        val data = DataStoreContextProvider.dataStore?.let { dataStore ->
            val result = dataStore.data
                .catch { e ->
                    Dlog.d(
                        "getGeneric exception for key: $key, error: ${e.message}"
                    )
                    // A failing read stream is replaced by empty preferences, so readValue finds
                    // no key and the default is used instead of an exception.
                    emit(emptyPreferences())
                }
                .map { preferences ->
                    preferences.readValue<T>(key, T::class)
                }
                .first()

            if (MainApplication.isDebugMode()) {
                Dlog.buildLongLogMsg(
                    "Retrieved data for " +
                            "\nkey: $key, " +
                            "\nfinalResult: $result, " +
                            "\nresultType: ${result?.javaClass?.name}"
                ).forEach { Log.d("DLVR_LOG", it) }
            }

            result
        }

        // Reached both when the store is missing and when readValue returned null for an absent or
        // undecodable value.
        data ?: run {
            Dlog.d("No data found for key: $key, returning default value: $default")
            default
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Dlog.d(
            "Exception occurred for " +
                    "\nkey: $key " +
                    "\nreturning default value: $default " +
                    "\nerror: ${e.message}"
        )
        default
    }
}

@PublishedApi
internal inline fun <reified T : Any> Preferences.readValue(
    key: String,
    clazz: KClass<T>
): T? {
    if (MainApplication.isDebugMode()) {
        Dlog.buildLongLogMsg(
            "Getting data for key: $key, type: $clazz"
        ).forEach { Log.d("DLVR_LOG", it) }
    }

    // Dispatch is on the requested class, not on what was stored; for example, asking for
    // Int::class reads intPreferencesKey(key).
    return when (clazz) {
        String::class -> this[stringPreferencesKey(key)] as T?
        Int::class -> this[intPreferencesKey(key)] as T?
        Long::class -> this[longPreferencesKey(key)] as T?
        Float::class -> this[floatPreferencesKey(key)] as T?
        Double::class -> this[doublePreferencesKey(key)] as T?
        Boolean::class -> this[booleanPreferencesKey(key)] as T?
        else -> {
            // Read as string (JSON)
            val jsonString = this[stringPreferencesKey(key)]

            // This return leaves readValue itself, so a missing JSON string yields null and the
            // caller gets the default.
            if (jsonString == null) {
                return null
            }

            // Try kotlinx.serialization approach first
            try {
                defaultJson.decodeFromString<T>(jsonString)
            } catch (serializationException: Exception) {
                Dlog.d(
                    "kotlinx.serialization deserialization failed for key: $key, error: ${serializationException.message}"
                )

                // Special handling only for Map types
                if (T::class.java.name.contains("Map")) {
                    try {
                        // Parse as a map of JsonElement values first
                        val jsonElement = mapFallbackJson.decodeFromString(
                            MapSerializer(String.serializer(), JsonElement.serializer()),
                            jsonString
                        )
                        // Each JsonElement value goes through convertJsonElementToValue, so the
                        // map holds converted values rather than JSON tree nodes.
                        val convertedMap = jsonElement.mapValues { (_, value) ->
                            value.convertJsonElementToValue()
                        }
                        // The result is always a HashMap, so T must be a type that a HashMap can
                        // be cast to, such as Map or HashMap.
                        @Suppress("UNCHECKED_CAST")
                        HashMap(convertedMap) as T
                    } catch (mapException: Exception) {
                        Dlog.d(
                            "Map fallback deserialization failed for key: $key, error: ${mapException.message}"
                        )
                        null
                    }
                } else {
                    // Fallback to Gson for all non-Map types
                    try {
                        // Gson decodes into the erased class T::class.java, so the generic type
                        // arguments of T are not available to it.
                        sharedGson.fromJson(jsonString, T::class.java)
                    } catch (gsonException: Exception) {
                        Dlog.d(
                            "Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}"
                        )
                        null
                    }
                }
            }
        }
    }
}
