/*
 * Reads one typed setting from the app's preferences DataStore in a single suspend call. The
 * reified type picks a typed preference key for strings and primitives. Any other type is read as
 * a stored JSON string, which is decoded with the SettingsModel serializer first and then with a
 * Map or Gson fallback. A missing store, an absent key or a failure on any of these paths yields
 * the caller's default, while coroutine cancellation still propagates.
 */
package com.lanlatix.driver.base

import android.util.Log

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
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
 * Reads the value stored under [key] from the preferences DataStore,
 * returning [defaultValue] when nothing is stored or reading fails.
 */
suspend inline fun <reified T> get(
    key: String,
    defaultValue: T?
): T? {
    // Errors are handled in two layers: read errors inside the flow are turned into empty
    // preferences, and anything thrown outside it, such as a failed cast, is caught below.
    return try {
        var finalResult: T? = null
        // With no DataStore set up, this block is skipped and finalResult stays null, so the
        // default is returned.
        DataStoreContextProvider.dataStore?.let { dataStore ->
            val flowOfResult = dataStore.data.catch {
                Dlog.d("getGeneric exception for key: $key, error: ${it.message}")
                // Emitting empty preferences makes a failed read look like a missing key instead
                // of an exception.
                emit(emptyPreferences())
            }.map { prefs ->
                if (MainApplication.Companion.isDebugMode())
                    Dlog.buildLongLogMsg("Getting data for key: $key, type: ${T::class}")
                        .forEach { Log.d("DLVR_LOG", it) }
                // Dispatch is on the exact reified class: get<Int>("count", 0) reads
                // intPreferencesKey("count"), and a missing entry gives null here.
                val result = when (T::class) {
                    String::class -> prefs[stringPreferencesKey(key)]
                    Int::class -> prefs[intPreferencesKey(key)]
                    Long::class -> prefs[longPreferencesKey(key)]
                    Float::class -> prefs[floatPreferencesKey(key)]
                    Double::class -> prefs[doublePreferencesKey(key)]
                    Boolean::class -> prefs[booleanPreferencesKey(key)]
                    else -> {
                        // Fallback for complex objects: read stored JSON manually
                        val jsonString = prefs[stringPreferencesKey(key)]
                        if (jsonString != null) {
                            try {
                                // Every non-primitive T first tries SettingsModel decoding; only a
                                // thrown decode error moves on to the fallbacks.
                                defaultJson.decodeFromString(SettingsModel.serializer(), jsonString)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                // Fall back to Map or Gson deserialization
                                if (T::class.java.name.contains("Map")) {
                                    try {
                                        // Deserialize to JsonElement and convert to Map<String, Any?>
                                        val jsonElementMap: Map<String, JsonElement> = mapFallbackJson.decodeFromString(
                                            MapSerializer(String.serializer(), JsonElement.serializer()),
                                            jsonString
                                        )
                                        // Convert JsonElement values to their actual types
                                        HashMap(jsonElementMap.mapValues { (_, jsonElement) ->
                                            jsonElement.convertJsonElementToValue()
                                        }) as T?
                                    } catch (ex: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${ex.message}")
                                        null
                                    }
                                } else {
                                    // Fallback to Gson for non-Map types
                                    try {
                                        // Gson decodes into the raw class of T, so generic type
                                        // arguments are not available to it.
                                        sharedGson.fromJson(jsonString, T::class.java)
                                    } catch (ex: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${ex.message}")
                                        null
                                    }
                                }
                            }
                        } else {
                            null
                        }
                    }
                }
                // The cast is checked against the reified type. A mismatch throws past the flow's
                // catch, which only covers upstream errors, and the outer handler returns
                // defaultValue.
                result as T?
            }
            // first() takes the current snapshot and then cancels collection, so the setting is
            // read once and later changes are not observed.
            finalResult = flowOfResult.first()
            if (MainApplication.Companion.isDebugMode())
                Dlog.buildLongLogMsg(
                    """Retrieved data for 
                        |key: $key, 
                        |finalResult: $finalResult, 
                        |resultType: ${finalResult?.javaClass?.name}
                    """.trimMargin()
                ).forEach { Log.d("DLVR_LOG", it) }
        }
        // A decoded null and an absent key are treated the same way, and both give defaultValue.
        finalResult ?: run {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        }
    } catch (e: CancellationException) {
        // Rethrown so that the generic Exception handler below does not swallow coroutine
        // cancellation.
        throw e
    } catch (e: Exception) {
        Dlog.d(
            """Exception occurred for 
                |key: $key 
                |returning default value: $defaultValue 
                |error: ${e.message}
            """.trimMargin()
        )
        defaultValue
    }
}
