/*
 * Turns a flow of Preferences snapshots into a flow of nullable Booleans by looking up the key in
 * each snapshot and forwarding the result to the wrapped collector. The lookup is chosen by the
 * class in the when subject. Because that class is Boolean::class, the value is read through the
 * boolean key, and a missing key gives null rather than an error. The JSON path tries
 * kotlinx.serialization, then a Map decode through JsonElement, then Gson, and logs and yields
 * null when each one fails. GetSmartBookingChannelFlow creates one instance per collection,
 * passing its downstream collector and key.
 */
package com.lanlatix.driver.util.push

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
import kotlinx.serialization.json.JsonElement

/**
 * Reads the value stored under the key from each Preferences emission and emits it downstream,
 * falling back to JSON decoding (with Map and Gson fallbacks) for non-primitive types.
 */
class GetSmartBookingChannelCollector<T : Any?>(
    private val collector: FlowCollector<Boolean?>,
    private val key: String
) : FlowCollector<Preferences> {

    /**
     * Runs once for every upstream snapshot and emits exactly one value downstream, so the
     * downstream sees as many values as there are snapshots.
     */
    override suspend fun emit(value: Preferences) {

        // The key is written out only in debug builds, as each line returned by
        // Dlog.buildLongLogMsg under the DLVR_LOG tag.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Boolean::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        // The subject is the constant Boolean::class, so the Boolean::class branch is the one that
        // matches.
        val finalResult: Boolean? = when (Boolean::class) {
            String::class -> value[PreferencesKeys.stringKey(key)]
            Int::class -> value[PreferencesKeys.intKey(key)]
            Long::class -> value[PreferencesKeys.longKey(key)]
            Float::class -> value[PreferencesKeys.floatKey(key)]
            Double::class -> value[PreferencesKeys.doubleKey(key)]
            // A Preferences lookup of an absent key returns null, which reaches
            // SmartBookingChannelGetter as "no data".
            Boolean::class -> value[PreferencesKeys.booleanKey(key)]
            else -> {
                // Non-primitive values are expected as a JSON string under a string key, and a
                // missing string skips all decoding and yields null.
                val jsonString = value[PreferencesKeys.stringKey(key)]
                jsonString?.let {
                    try {
                        // Use modern Kotlin serialization
                        defaultJson.decodeFromString<Boolean>(it)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                        // The boxed Java class name decides the fallback, so only names containing
                        // "Map" take the JsonElement route.
                        val typeName = Boolean::class.javaObjectType.name
                        if (typeName.contains("Map")) {
                            // Map types are decoded as JsonElement values and converted one by one
                            try {
                                val map = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()), it
                                )
                                // Each JsonElement is converted to a plain value and the result is
                                // copied into a mutable HashMap.
                                HashMap(map.mapValues { entry -> convertJsonElementToValue(entry.value) })
                            } catch (mapException: Exception) {
                                Dlog.d(
                                    "Map fallback deserialization failed for key: $key, error: ${mapException.message}"
                                )
                                null
                            }
                        } else {
                            // For other types, use Gson as last resort
                            try {
                                // Gson parses into the boxed Java class, and an exception is
                                // swallowed here rather than passed to the caller.
                                sharedGson.fromJson(it, Boolean::class.javaObjectType)
                            } catch (gsonException: Exception) {
                                Dlog.d(
                                    "Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}"
                                )
                                null
                            }
                        }
                    }
                } as Boolean?
            }
        } as Boolean?

        collector.emit(finalResult)
    }
}
