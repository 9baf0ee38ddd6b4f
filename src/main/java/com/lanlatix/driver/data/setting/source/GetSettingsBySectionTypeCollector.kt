/*
 * Turns each Preferences snapshot into a SettingsBySectionTypeModel value for one key and forwards
 * it downstream. The branch is picked by comparing a fixed model class against primitive classes.
 * The else branch reads the key as a JSON string and decodes it in up to two stages: first kotlinx
 * serialization with defaultJson, then either a string-to-JsonElement map decoder or Gson,
 * depending on the class name. A missing key, or failure of every decoder tried, forwards null
 * instead of throwing.
 */
package com.lanlatix.driver.data.setting.source

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson

import java.util.HashMap

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

class GetSettingsBySectionTypeCollector<T>(
    private val collector: FlowCollector<SettingsBySectionTypeModel?>,
    private val key: String
) : FlowCollector<Preferences> {

    /**
     * This is called once per upstream snapshot, and each call ends by emitting exactly one value,
     * null included.
     */
    override suspend fun emit(value: Preferences) {
        val preferences = value
        if (MainApplication.isDebugMode) {
            Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsBySectionTypeModel::class}")
                .forEach {
                    Log.d("DLVR_LOG", it)
                }
        }
        val modelClass: KClass<*> = SettingsBySectionTypeModel::class
        // The when compares KClass objects by equality, so only an exact class match selects a
        // primitive branch.
        val result = when (modelClass) {
            String::class -> {
                // Primitive types - direct access
                preferences[stringPreferencesKey(key)] as SettingsBySectionTypeModel?
            }

            Int::class -> {
                preferences[intPreferencesKey(key)] as SettingsBySectionTypeModel?
            }

            Long::class -> {
                preferences[longPreferencesKey(key)] as SettingsBySectionTypeModel?
            }

            Float::class -> {
                preferences[floatPreferencesKey(key)] as SettingsBySectionTypeModel?
            }

            Double::class -> {
                preferences[doublePreferencesKey(key)] as SettingsBySectionTypeModel?
            }

            Boolean::class -> {
                preferences[booleanPreferencesKey(key)] as SettingsBySectionTypeModel?
            }

            else -> {
                // Complex types - use serialization
                val jsonString = preferences[stringPreferencesKey(key)]

                // An absent key gives a null jsonString, so let is skipped, no decoder runs and
                // null is forwarded.
                jsonString?.let { json ->
                    try {
                        // First attempt: normal deserialization
                        val jsonSerializer = SettingsBySectionTypeModel.serializer()
                        // Any exception thrown here, such as malformed JSON or a shape mismatch,
                        // falls through to the fallback decoders below.
                        defaultJson.decodeFromString(jsonSerializer, json)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // Second attempt: fallback deserialization for complex types
                        val className = SettingsBySectionTypeModel::class.java.name
                        // The test runs on the fully qualified JVM class name, so "Map" anywhere
                        // in the package or class name picks the map decoder.
                        if (className.contains("Map")) {
                            try {
                                // This decoder reads a top-level object with string keys and keeps
                                // each value as a JsonElement. For example, {"a":1,"b":"x"} yields
                                // two entries, each then converted by convertJsonElementToValue.
                                val mapSerializer =
                                    MapSerializer(String.serializer(), JsonElement.serializer())
                                val jsonMap =
                                    mapFallbackJson.decodeFromString(mapSerializer, json)
                                // Convert JsonElement values to their natural types
                                val convertedMap = jsonMap.mapValues { (_, value) ->
                                    convertJsonElementToValue(value)
                                }
                                // The converted values are copied into a mutable
                                // java.util.HashMap.
                                HashMap(convertedMap)
                            } catch (fallbackException: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${fallbackException.message}")
                                // Returning null here makes the key look absent downstream rather
                                // than failing the flow.
                                null
                            }
                        } else {
                            try {
                                // Gson decodes the JSON reflectively into the model class,
                                // independent of kotlinx annotations.
                                sharedGson.fromJson(json, SettingsBySectionTypeModel::class.java)
                            } catch (gsonException: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                // Once both decoders have failed, the result is null, just as for
                                // a missing key.
                                null
                            }
                        }
                    }
                }
            }
        }

            // Forward the result to the collector
            collector.emit(result as SettingsBySectionTypeModel?)

    }

}
