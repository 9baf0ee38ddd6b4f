/*
 * Turns each Preferences snapshot into the HashMap<String, TrackingNeedInform> kept as a JSON
 * string under key, and emits it downstream, one emission per snapshot. Decoding first uses
 * defaultJson with the typed serializer. If that throws, it parses the text again as a map of raw
 * JsonElement values with mapFallbackJson and decodes each value on its own. A missing key, or a
 * failure of every attempt, emits null instead of throwing, and each failure is logged with the
 * key. In debug mode the lookup is also logged, in chunks from Dlog.buildLongLogMsg.
 */
package com.lanlatix.driver.fragment

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

@PublishedApi
internal class MarkIhaFlowCollector(
    private val downstream: FlowCollector<HashMap<String, TrackingNeedInform>?>,
    private val key: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val preferences = value
        // This runs only in debug mode; Dlog.buildLongLogMsg splits the message into several
        // lines, and each line is logged under the same tag.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${HashMap::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        // Pick the preference key type from the requested value class
        val kClass: KClass<*> = HashMap::class
        @Suppress("UNCHECKED_CAST")
        val result = when (kClass) {
            String::class -> preferences[stringPreferencesKey(key)]
            Int::class -> preferences[intPreferencesKey(key)]
            Long::class -> preferences[longPreferencesKey(key)]
            Float::class -> preferences[floatPreferencesKey(key)]
            Double::class -> preferences[doublePreferencesKey(key)]
            Boolean::class -> preferences[booleanPreferencesKey(key)]
            else -> {
                // For complex objects, use kotlinx.serialization first
                val jsonValue = preferences[stringPreferencesKey(key)]

                // An absent key goes straight to null, which markIhaGet turns into its default.
                if (jsonValue != null) {
                    try {
                        // Try kotlinx.serialization first for HashMap<String, TrackingNeedInform>
                        defaultJson.decodeFromString(
                            serializer<HashMap<String, TrackingNeedInform>>(),
                            jsonValue
                        )
                    } catch (e: Exception) {
                        // Any exception from the first decode lands here, and the same text is
                        // then tried again on a fallback path.
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // Try fallback strategies
                        if (HashMap::class.java.name.contains("Map")) {
                            // This is a two-step decode: the whole text must be a JSON object, and
                            // one entry that fails to decode makes the whole map fail, so a
                            // partial map is never emitted.
                            try {
                                // Values are first read as raw JsonElement, then each is decoded
                                // as TrackingNeedInform with the fallback Json settings.
                                val jsonElement = mapFallbackJson.decodeFromString(
                                    MapSerializer(
                                        String.serializer(),
                                        JsonElement.serializer()
                                    ),
                                    jsonValue
                                )
                                // Generic erasure means this cast checks only that the object is a
                                // HashMap. Its values are decoded with the typed serializer.
                                HashMap(jsonElement.mapValues { (_, element) ->
                                    mapFallbackJson.decodeFromJsonElement(serializer<TrackingNeedInform>(), element)
                                }) as HashMap<String, TrackingNeedInform>
                            } catch (e: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                // Null here reaches downstream the same way as a missing key.
                                null
                            }
                        } else {
                            try {
                                // Gson decodes into an untyped HashMap, so this cast does not
                                // check the values against TrackingNeedInform.
                                sharedGson.fromJson(jsonValue, HashMap::class.java) as HashMap<String, TrackingNeedInform>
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

        // Every branch yields a HashMap or null, so this cast only passes the result along; null
        // is emitted as it is.
        @Suppress("UNCHECKED_CAST")
        downstream.emit(result as HashMap<String, TrackingNeedInform>?)
    }
}
