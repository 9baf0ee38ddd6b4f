/*
 * Turns each Preferences snapshot into a LatLng? by reading the key as a string and decoding it,
 * then forwards the result to the downstream collector. LatLngPreferenceFlow creates one of these
 * per collection, so the key and downstream stay fixed for its lifetime. Decoding falls back from
 * kotlinx.serialization to Gson. Caught decode failures become null instead of an exception,
 * leaving the caller to choose a default.
 */
package com.lanlatix.driver.ui.booking_detail.location_list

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
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

// Reads the LatLng stored under the key from each Preferences value and passes it downstream
class LatLngPreferenceCollector(
    private val downstream: FlowCollector<LatLng?>, private val key: String
) : FlowCollector<Preferences> {

    /**
     * Forwards one value downstream per upstream snapshot: null when the key is absent or when
     * every decoder that runs fails.
     */
    override suspend fun emit(value: Preferences) {
        val preferences = value

        Dlog.apply {
            if (MainApplication.isDebugMode()) {
                for (msg in buildLongLogMsg("Getting data for key: $key, type: ${LatLng::class}")) {
                    Log.d("DLVR_LOG", msg)
                }
            }
        }

        // Special handling for primitive types that don't need serialization
        val result = when (LatLng::class) {
            String::class -> preferences[stringPreferencesKey(key)]
            Int::class -> preferences[intPreferencesKey(key)]
            Long::class -> preferences[longPreferencesKey(key)]
            Float::class -> preferences[floatPreferencesKey(key)]
            Double::class -> preferences[doublePreferencesKey(key)]
            Boolean::class -> preferences[booleanPreferencesKey(key)]
            else -> {
                // A missing key gives null here, and let then skips all decoding, so null goes
                // downstream.
                val string = preferences[stringPreferencesKey(key)]
                // For complex types, we store as string and deserialize using kotlinx.serialization
                string?.let {
                    try {
                        // getDefaultJson() supplies the Json configuration; any exception, such as
                        // malformed or mismatched JSON, drops to the fallbacks below.
                        getDefaultJson().decodeFromString<LatLng>(it)
                    } catch (e: Exception) {
                        // Only the error message is logged, at debug level; the stack trace is not
                        // kept.
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // Fallback: try using generic JsonElement
                        when {
                            // Special handling for Map types
                            LatLng::class.java.name.contains("Map") -> {
                                try {
                                    val fallbackJson = getMapFallbackJson()
                                    val mapJson =
                                        fallbackJson.decodeFromString<Map<String, JsonElement>>(
                                            it
                                        )
                                    val convertedMap = mapJson.mapValues { (_, jsonElement) ->
                                        convertJsonElementToValue(jsonElement)
                                    }
                                    HashMap(convertedMap) as LatLng?
                                } catch (e2: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                    null
                                }
                            }
                            else -> {
                                // Last resort: try using Gson
                                try {
                                    // Gson is the last attempt; if it throws, the failure is
                                    // logged and null is used instead of propagating the
                                    // exception.
                                    val gsonInstance = getSharedGson()
                                    gsonInstance.fromJson(it, LatLng::class.java)
                                } catch (e3: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e3.message}")
                                    null
                                }
                            }
                        }
                    }
                }
            }
        }

        // When collection is driven by first(), this emit ends collection after the first
        // snapshot.
        downstream.emit(result as LatLng?)
    }
}
