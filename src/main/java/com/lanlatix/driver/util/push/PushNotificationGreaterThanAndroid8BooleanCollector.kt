/*
 * Reads one boolean setting from a DataStore Preferences snapshot and forwards it downstream,
 * acting as a collector that turns a Preferences flow into a flow of Boolean?. Each snapshot
 * passed to emit is looked up under the fixed key. The result is emitted once to the wrapped
 * collector, or null when the key is absent. Debug-mode logging runs before the lookup. The type
 * dispatch has the same shape as the HashMap collector, with the target type fixed to Boolean.
 */
package com.lanlatix.driver.util.push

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
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Collects the Boolean value stored in the DataStore under [key] and emits it to [collector].
 * @param collector The FlowCollector of Boolean? type
 * @param key The key used to retrieve the value from the DataStore
 */
internal class PushNotificationGreaterThanAndroid8BooleanCollector(
    private val collector: FlowCollector<Boolean?>,
    private val key: String
    ) : FlowCollector<Preferences> {


    /**
     * Called by the upstream flow for each Preferences snapshot; nothing is kept between calls, so
     * every snapshot is read afresh and produces exactly one downstream emission.
     */
    override suspend fun emit(value: Preferences) {

        // Type-specific retrieval
        if (MainApplication.isDebugMode()) {
            // The result of buildLongLogMsg is iterated and each element is logged separately
            // under the DLVR_LOG tag; this happens only when MainApplication reports debug mode.
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Boolean::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }
        // type is fixed to Boolean::class, so the when below matches the Boolean branch and reads
        // the value with a booleanPreferencesKey built from the same key string.
        val type: KClass<*> = Boolean::class
        val rawValue: Any? = when (type) {
            String::class -> value[stringPreferencesKey(key)]
            Int::class -> value[intPreferencesKey(key)]
            Long::class -> value[longPreferencesKey(key)]
            Float::class -> value[floatPreferencesKey(key)]
            Double::class -> value[doublePreferencesKey(key)]
            // A missing key yields null here rather than throwing, and that null reaches the
            // downstream collector through the nullable cast after the when.
            Boolean::class -> value[booleanPreferencesKey(key)]
            else -> {
                // For complex types like data classes, lists, etc.
                val jsonString = value[stringPreferencesKey(key)]
                jsonString?.let {
                    try {
                        val json = getDefaultJson()
                        json.decodeFromString(Boolean.serializer(), jsonString)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // Fallback for Map types
                        val finalResult: Any? = if (Boolean::class.java.name.contains("Map")) {
                            try {
                                val json = getMapFallbackJson()
                                val jsonElementMap = json.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                )
                                HashMap(jsonElementMap.mapValues { convertJsonElementToValue(it.value) })
                            } catch (e: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                null
                            }
                        } else {
                            // Final fallback to Gson
                            try {
                                val gson = getSharedGson()
                                gson.fromJson(jsonString, Boolean::class.java)
                            } catch (e: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                null
                            }
                        }
                        finalResult
                    }
                }
            }
        }

        // Emit the raw value. The cast handles the nullable type.
        collector.emit(rawValue as Boolean?)
    }
}
