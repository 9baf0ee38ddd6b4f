/*
 * Reads a map of TrackingNeedInform entries stored as a JSON string under a DataStore key, and
 * falls back to the caller's default when nothing usable is found. getTrackingDataOrDefault takes
 * a single snapshot of the DataStore flow. Read errors in that flow become empty Preferences
 * through emitEmptyPreferences. The stored string is decoded strictly first; if that fails, it is
 * parsed as a map of JsonElement values that are then decoded one entry at a time. A null at any
 * stage (no DataStore, no key, failed decoding) ends as defaultValue, and so do other
 * non-cancellation exceptions.
 */
package com.lanlatix.driver.util.location

import android.util.Log
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/**
 * A stored empty object decodes to an empty HashMap, which is non-null and is returned as is
 * rather than being replaced by defaultValue.
 */
suspend fun getTrackingDataOrDefault(
    key: String,
    defaultValue: HashMap<String, TrackingNeedInform>?
): HashMap<String, TrackingNeedInform>? {
    return try {
        // Stays null when DataStoreContextProvider.dataStore is null, because the let block is
        // then skipped, and that leads to defaultValue below.
        var finalResult: HashMap<String, TrackingNeedInform>?

            finalResult = DataStoreContextProvider.dataStore?.let { dataStore ->
            val result = dataStore.data
                .catch { e -> emitEmptyPreferences(key, this, e) }
                .map {preference ->
                    if (MainApplication.isDebugMode()) {
                        // Only in debug mode: the message is split by Dlog.buildLongLogMsg and
                        // each returned piece is logged separately under the same tag.
                        for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${HashMap::class}")) {
                            Log.d("DLVR_LOG", line)
                        }
                    }
                    val type: KClass<*> = HashMap::class
                    val value: Any? =
                        if (type == String::class) {
                            preference[stringPreferencesKey(key)]
                        } else if (type == Int::class) {
                            preference[intPreferencesKey(key)]
                        } else if (type == Long::class) {
                            preference[longPreferencesKey(key)]
                        } else if (type == Float::class) {
                            preference[floatPreferencesKey(key)]
                        } else if (type == Double::class) {
                            preference[doublePreferencesKey(key)]
                        } else if (type == Boolean::class) {
                            preference[booleanPreferencesKey(key)]
                        } else {
                            // First try kotlinx.serialization
                            val jsonString = preference[stringPreferencesKey(key)]
                            // Absent key: value becomes null through the else branch below,
                            // first() yields null, and the caller gets defaultValue.
                            if (jsonString != null) {
                                try {
                                    // Strict path: the whole string decodes directly into
                                    // HashMap<String, TrackingNeedInform> with the default Json
                                    // settings; for example, the string {} gives an empty map.
                                    getDefaultJson().decodeFromString(
                                        serializer<HashMap<String, TrackingNeedInform>>(),
                                        jsonString
                                    )
                                } catch (e: Exception) {
                                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                    // Map types fall back to a JsonElement map, anything else to Gson
                                    when {
                                        HashMap::class.java.name.contains("Map") -> {
                                            try {
                                                // The second attempt uses a separate Json instance.
                                                // The string is parsed as an object of raw
                                                // JsonElement values, and each value is then decoded
                                                // on its own, so a failure in any single entry still
                                                // discards the whole map.
                                                val jsonElementMap =
                                                    getMapFallbackJson().decodeFromString(
                                                        MapSerializer(
                                                            String.serializer(),
                                                            JsonElement.serializer()
                                                        ),
                                                        jsonString
                                                    )
                                                // Each JsonElement is decoded as TrackingNeedInform.
                                                // mapValues returns a read-only Map, so it is copied
                                                // into a HashMap for the cast below.
                                                val convertedMap = jsonElementMap.mapValues { (_, jsonElement) ->
                                                    getMapFallbackJson().decodeFromJsonElement(TrackingNeedInform.serializer(), jsonElement)
                                                }
                                                HashMap(convertedMap)
                                            } catch (e: Exception) {
                                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                                // Both decoders failed, so the key reads as absent
                                                // and the caller receives defaultValue.
                                                null
                                            }
                                        }
                                        else -> {
                                            try {
                                                getSharedGson().fromJson(
                                                    jsonString,
                                                    HashMap::class.java
                                                )
                                            } catch (e: Exception) {
                                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                                null
                                            }
                                        }
                                    }
                                }
                            } else {
                                null
                            }
                        }
                    // Only the HashMap type is checked at runtime; the key and value types are
                    // erased, so wrong element types surface later, when entries are used.
                    @Suppress("UNCHECKED_CAST")
                    value as HashMap<String, TrackingNeedInform>?
            }.first()
            // Runs after first() has returned, so it logs exactly the decoded map (or null) that
            // is about to be returned.
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg("Retrieved data for " +
                        "\nkey: $key, " +
                        "\nfinalResult: $result, " +
                        "\nresultType: ${result?.javaClass?.name}")) {
                    Log.d("DLVR_LOG", line)
                }
            }
            result
        }
        if (finalResult == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            finalResult
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general catch, so a cancelled coroutine stops
        // instead of quietly returning defaultValue.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for " +
                "\nkey: $key " +
                "\nreturning default value: ${defaultValue} " +
                "\nerror: ${e.message}")
        // Exceptions thrown inside the map block outside the inner try blocks, or thrown by
        // first(), land here and also yield defaultValue.
        defaultValue
    }
}
