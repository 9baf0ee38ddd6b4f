/*
 * Reads one DataStore preference once and decodes it into a LatLng, falling back to the
 * constructor's defaultValue. get takes the first snapshot of the data flow and substitutes empty
 * preferences if reading throws. It then looks up the key's stored JSON string and decodes it with
 * kotlinx.serialization, then Gson if that fails. Debug builds log both the lookup and the result.
 * Cancellation is rethrown, and any other failure yields defaultValue.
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
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

/**
 * Reads one key from the app DataStore and decodes it as a LatLng. Yields defaultValue when the
 * store is null, the key is absent, every decode fails, or any non-cancellation exception escapes.
 */
class PreferenceLatLngGetter(
    private val key: String,
    private val defaultValue: LatLng?
) {
    /**
     * Returns the decoded value, or defaultValue when the store is null, the key is missing,
     * decoding yields null, or an exception other than cancellation escapes.
     */
    suspend fun get(): LatLng? {
        return try {
            // When DataStoreContextProvider.dataStore is null, let is skipped and finalResult is
            // null, so the default is returned below.
            val finalResult = DataStoreContextProvider.dataStore?.let { dataStore ->
                val result = dataStore.data.catch { e ->
                    Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                    emit(
                        // empty preferences so the lookup below yields null
                        emptyPreferences()
                    )
                }.map { preferences ->
                    if (MainApplication.isDebugMode()) {
                        // Each line that Dlog.buildLongLogMsg returns is logged separately under
                        // the DLVR_LOG tag, only in debug mode.
                        for (line in Dlog.buildLongLogMsg(
                            arrayOf(
                                "Getting data for key: $key, " +
                                        "type: ${LatLng::class}"
                            )
                        )) {
                            Log.d("DLVR_LOG", line)
                        }
                    }

                    val type: KClass<*> = LatLng::class
                    // Because type is always LatLng::class, none of the primitive branches match,
                    // so every read takes the JSON-string branch below.
                    when (type) {
                        String::class -> preferences[stringPreferencesKey(key)]
                        Int::class -> preferences[intPreferencesKey(key)]
                        Long::class -> preferences[longPreferencesKey(key)]
                        Float::class -> preferences[floatPreferencesKey(key)]
                        Double::class -> preferences[doublePreferencesKey(key)]
                        Boolean::class -> preferences[booleanPreferencesKey(key)]
                        else -> {
                            // Non-primitive values are stored as JSON under a string key, which is
                            // how PreferenceWriter writes them; a missing key gives null here.
                            val jsonString = preferences[stringPreferencesKey(key)]
                            jsonString?.let { json ->
                                try {
                                    // Try kotlinx.serialization first
                                    defaultJson.decodeFromString(
                                        serializer<LatLng?>(),
                                        json
                                    )
                                } catch (e: Exception) {
                                    // After a decode failure, the choice between the Map and Gson
                                    // fallbacks depends only on LatLng's class name.
                                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                    // Check if the type is a Map and use fallback strategies
                                    if (LatLng::class.java.name.contains("Map")) {
                                        // Try Map-specific fallback: decode as Map<String, JsonElement>
                                        try {
                                            val mapResult =
                                                mapFallbackJson.decodeFromString(
                                                    MapSerializer(
                                                        String.serializer(),
                                                        JsonElement.serializer()
                                                    ),
                                                    json
                                                )
                                            // Convert back to a HashMap of plain values
                                            val convertedMap =
                                                mapResult.mapValues { (_, value) ->
                                                    value.convertJsonElementToValue()
                                                }
                                            HashMap(convertedMap)
                                        } catch (mapException: Exception) {
                                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                                            null
                                        }
                                    } else {
                                        // The class name com.google.android.gms.maps.model.LatLng
                                        // contains only lowercase "maps", so the case-sensitive
                                        // Map check fails and decoding falls through to this Gson
                                        // attempt.
                                        try {
                                            // Second fallback: Use Gson for other types
                                            sharedGson.fromJson(json, LatLng::class.java)
                                        } catch (gsonException: Exception) {
                                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                            // A null here becomes finalResult, which makes get
                                            // return defaultValue.
                                            null
                                        }
                                    }
                                }
                            }
                        }
                    } as LatLng?
                }.first()
                // Logs the decoded value and its runtime class in debug builds; result may be null
                // at this point.
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(
                        arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}")
                    )) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                result
            }
            // The elvis operator also covers a stored value that decodes to null, so null never
            // reaches callers unless defaultValue itself is null.
            return finalResult ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine stops, rather than the
            // cancellation being swallowed by the general catch below and turned into
            // defaultValue.
            throw e
        } catch (e: Exception) {
            // Any other exception from reading the flow, including the cast to LatLng?, ends here with
            // defaultValue.
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            return defaultValue
        }
    }
}
