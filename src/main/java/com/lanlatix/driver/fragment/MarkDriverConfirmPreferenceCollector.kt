/*
 * Turns each Preferences snapshot into a TrackingNeedInform map for the key and passes it to a
 * downstream collector. The stored string is decoded strictly as a whole map first. If that fails,
 * it is decoded entry by entry, and undecodable entries are dropped. When the key is absent or
 * both decodes fail, null is emitted, which the getter turns into its default.
 */
package com.lanlatix.driver.fragment

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.reflect.KClass

/**
 * Wraps the downstream collector and holds the key; MarkDriverConfirmPreferenceFlow creates one
 * per collection.
 */
class MarkDriverConfirmPreferenceCollector(
    private val collector: FlowCollector<HashMap<String, TrackingNeedInform>?>,
    private val key: String
) : FlowCollector<Preferences> {
    
    /**
     * Runs once per upstream snapshot and forwards exactly one result per call.
     */
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${HashMap::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }
        
        val type: KClass<*> = HashMap::class
        val result: Any? = when (type) {
            String::class -> value[PreferencesKeys.stringKey(key)]
            Int::class -> value[PreferencesKeys.intKey(key)]
            Long::class -> value[PreferencesKeys.longKey(key)]
            Float::class -> value[PreferencesKeys.floatKey(key)]
            Double::class -> value[PreferencesKeys.doubleKey(key)]
            Boolean::class -> value[PreferencesKeys.booleanKey(key)]
            else -> {
                // Try kotlinx.serialization first
                val jsonString = value[PreferencesKeys.stringKey(key)]
                // An absent key gives a null jsonString, so null is emitted.
                jsonString?.let { json ->
                    try {
                        // This decode fails as a whole if any single entry is malformed.
                        defaultJson.decodeFromString<HashMap<String, TrackingNeedInform>>(json)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        
                        // For Map types, decode as JSON elements and convert each value
                        if (HashMap::class.java.name.contains("Map")) {
                            try {
                                // Fallback: each value is parsed as a JsonElement and decoded
                                // on its own as TrackingNeedInform; entries that do not decode
                                // are skipped.
                                val map = mapFallbackJson.decodeFromString<Map<String, JsonElement>>(json)
                                // For example, {"a": valid, "b": malformed} yields a map holding
                                // only "a", while {} yields an empty map rather than null.
                                HashMap(map.mapNotNull { (k, element) ->
                                    runCatching { mapFallbackJson.decodeFromJsonElement<TrackingNeedInform>(element) }
                                        .getOrNull()?.let { k to it }
                                }.toMap())
                            } catch (fallbackError: Exception) {
                                // Reached when the text is not a JSON object of any entries;
                                // emitting null makes the getter fall back to its default.
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${fallbackError.message}")
                                null
                            }
                        } else {
                            // For non-Map types, try Gson
                            try {
                                sharedGson.fromJson(json, HashMap::class.java)
                            } catch (gsonError: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonError.message}")
                                null
                            }
                        }
                    }
                }
            }
        }
        // result is null or a HashMap at this point; the generic value type is not checked by the
        // cast.
        @Suppress("UNCHECKED_CAST")
        collector.emit(result as HashMap<String, TrackingNeedInform>?)
    }
}
