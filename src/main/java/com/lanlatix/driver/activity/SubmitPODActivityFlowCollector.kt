/*
 * Turns each Preferences snapshot into the value stored under key and emits it as Int? to the
 * wrapped collector. The type is fixed to Int, so the lookup is a plain intPreferencesKey read.
 * The when also holds branches for other primitive keys and a JSON-string decode path with Map and
 * Gson fallbacks, where each failure is logged and gives null.
 */
package com.lanlatix.driver.activity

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
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

internal class SubmitPODActivityFlowCollector(
    private val collector: FlowCollector<Int?>,
    private val key: String
) : FlowCollector<Preferences> {

    /**
     * Called once per upstream snapshot, and first() downstream stops collection after the first
     * emission.
     */
    override suspend fun emit(value: Preferences) {
        val preferences = value
        if (MainApplication.isDebugMode()) {
            Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Int::class}").forEach { Log.d("DLVR_LOG", it) }
        }

        // Because type is Int::class, the when below selects the intPreferencesKey branch.
        val type: KClass<*> = Int::class
        val result: Any? = when (type) {
            String::class -> preferences[stringPreferencesKey(key)]
            // Yields null when the key is absent, including on the empty snapshot emitted after a
            // read error.
            Int::class -> preferences[intPreferencesKey(key)]
            Long::class -> preferences[longPreferencesKey(key)]
            Float::class -> preferences[floatPreferencesKey(key)]
            Double::class -> preferences[doublePreferencesKey(key)]
            Boolean::class -> preferences[booleanPreferencesKey(key)]
            else -> {
                // For complex objects, handle them as JSON string first
                val jsonString = preferences[stringPreferencesKey(key)]
                // A missing string gives null without any decoding attempt.
                if (jsonString != null) {
                    try {
                        // The nullable serializer lets the stored text null decode to null instead
                        // of failing.
                        defaultJson.decodeFromString(Int.serializer().nullable, jsonString)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // Int's boxed class is java.lang.Integer, whose name contains no "Map", so
                        // this test is false and the Gson branch follows.
                        if (Int::class.javaObjectType.name.contains("Map")) {
                            // Map types are decoded as JSON elements and converted value by value
                            try {
                                val jsonMap: Map<String, JsonElement> = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()), jsonString)
                                // Each JSON element is converted with convertJsonElementToValue,
                                // and the results are copied into a HashMap.
                                HashMap(jsonMap.mapValues { (_, jsonElement) ->
                                    convertJsonElementToValue(jsonElement)
                                })
                            } catch (e: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                null
                            }
                        } else {
                            // For other types, use Gson fallback
                            try {
                                // Gson parses into the boxed java.lang.Integer, and any parse
                                // failure is logged and yields null.
                                sharedGson.fromJson(jsonString, Int::class.javaObjectType)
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

        // Here result is an Int or null, so the cast passes it through, and a null reaches the
        // getDefault callers as their defaultValue.
        collector.emit(result as Int?)
    }
}
