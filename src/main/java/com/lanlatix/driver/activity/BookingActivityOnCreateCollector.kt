/*
 * Turns each DataStore Preferences snapshot into a HashMap<Int, Int>? read from a JSON string
 * under one key, and forwards it to the downstream collector, one result per snapshot.
 * BookingActivityOnCreateFlow subscribes this collector to its source flow. A missing key, or a
 * string that no decoder accepts, is forwarded as null instead of being thrown.
 */
package com.lanlatix.driver.activity

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys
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

internal class BookingActivityOnCreateCollector(
    private val downstream: FlowCollector<HashMap<Int, Int>?>,
    private val key: String
) : FlowCollector<Preferences> {
    /**
     * HashMap::class matches none of the primitive branches, so the else branch below runs. It
     * reads the string key and tries decoders in order; for example {"1": 2} decodes in the first
     * step to a map of 1 to 2.
     */
    override suspend fun emit(value: Preferences) {
        val preferences = value
        if (MainApplication.isDebugMode()) {
            Dlog.buildLongLogMsg("Getting data for key: $key, type: ${HashMap::class}").forEach {
                Log.d("DLVR_LOG", it)
            }
        }

        // Get value directly using when expression
        val result = when (HashMap::class) {
            String::class -> preferences[PreferencesKeys.stringKey(key)]
            Int::class -> preferences[PreferencesKeys.intKey(key)]
            Long::class -> preferences[PreferencesKeys.longKey(key)]
            Float::class -> preferences[PreferencesKeys.floatKey(key)]
            Double::class -> preferences[PreferencesKeys.doubleKey(key)]
            Boolean::class -> preferences[PreferencesKeys.booleanKey(key)]

            else -> preferences[PreferencesKeys.stringKey(key)]?.let { jsonString ->
                try {
                    // Use kotlinx.serialization first
                    defaultJson.decodeFromString<HashMap<Int, Int>>(jsonString)
                } catch (e: Exception) {
                    // When the typed decode fails, for example because a value is not an integer,
                    // the next decoder is chosen by the class-name check below.
                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                    // Check if target type is a Map and use the map fallback
                    if (HashMap::class.java.name.contains("Map")) {
                        // HashMap's Java class name contains "Map", so this fallback is the path
                        // taken. It reads the JSON object with String keys and turns each
                        // JsonElement into a plain value.
                        try {
                            val jsonMap = mapFallbackJson.decodeFromString(
                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                jsonString
                            )
                            HashMap(jsonMap.mapValues { it.value.convertJsonElementToValue() })
                        } catch (e: Exception) {
                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                            // A null here is forwarded downstream just like a missing key.
                            null
                        }
                    } else {
                        // Final fallback to Gson for non-Map types
                        try {
                            sharedGson.fromJson(jsonString, HashMap::class.java)
                        } catch (e: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                            null
                        }
                    }
                }
            }
        } as HashMap<Int, Int>?

        downstream.emit(result)
    }
}
