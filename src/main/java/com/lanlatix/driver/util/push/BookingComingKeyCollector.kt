/*
 * Looks up one key in each Preferences snapshot and forwards the value as Boolean? to a downstream
 * collector. BookingComingBooleanFlow creates one collector per collection and feeds it every
 * upstream snapshot. The type to look up is fixed to Boolean, so the lookup goes through
 * booleanPreferencesKey, and a missing key is forwarded as null. The branch for other types reads
 * a JSON string and tries kotlinx.serialization first, then a Map or Gson fallback.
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
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

internal class BookingComingKeyCollector<T>(
    private val downstream: FlowCollector<Boolean?>,
    private val key: String,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The cast assumes T is Preferences. BookingComingBooleanFlow passes its Preferences
        // upstream, and any other element type would throw ClassCastException here.
        val prefs = value as Preferences

        if (MainApplication.isDebugMode) {
            Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Boolean::class}")
                .forEach { Log.d("DLVR_LOG", it) }
        }

        val type: KClass<*> = Boolean::class

        // Store the result in a local variable first
        val finalResult: Any? = when (type) {
            String::class -> prefs[stringPreferencesKey(key)]
            Int::class -> prefs[intPreferencesKey(key)]
            Long::class -> prefs[longPreferencesKey(key)]
            Float::class -> prefs[floatPreferencesKey(key)]
            Double::class -> prefs[doublePreferencesKey(key)]
            // Preferences returns null for an absent key, so an empty snapshot from the catch
            // handler gives null here.
            Boolean::class -> prefs[booleanPreferencesKey(key)]
            else -> {
                // For other types, the value is stored as a JSON string
                val jsonString = prefs[stringPreferencesKey(key)]
                // A missing string key skips decoding and yields null.
                if (jsonString != null) {
                    try {
                        // First attempt: Use kotlinx.serialization with nullable support
                        defaultJson.decodeFromString(
                            Boolean.serializer().nullable,
                            jsonString
                        )
                    } catch (e: Exception) {
                        // The fallback is chosen by class name. Boolean::class.java is the
                        // primitive boolean class, whose name contains no "Map", so the Gson path
                        // is the one taken.
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // Second attempt: choose a fallback based on the class name
                        if (Boolean::class.java.name.contains("Map")) {
                            try {
                                // For Map types, try with more lenient JSON approach
                                val mapElement =
                                    mapFallbackJson.decodeFromString(
                                        MapSerializer(
                                            String.serializer(),
                                            JsonElement.serializer()
                                        ), jsonString
                                    )
                                // Each JsonElement value is converted by
                                // convertJsonElementToValue, and the result is copied into a
                                // HashMap.
                                val mapResult = mapElement.mapValues {
                                    convertJsonElementToValue(it.value)
                                }

                                HashMap(mapResult)
                            } catch (e2: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                null
                            }
                        } else {
                            // Last resort: Use Gson for basic types
                            try {
                                sharedGson.fromJson(
                                    jsonString,
                                    Boolean::class.java
                                )
                            } catch (e2: Exception) {
                                // Both fallbacks log and return null on failure, so decoding
                                // errors never reach the downstream collector as exceptions.
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e2.message}")
                                null
                            }
                        }
                    }
                } else {
                    null
                }
            }
        }

        // The cast accepts the lookup result, which is either a Boolean or null. It is emitted
        // once per snapshot, and first() in BookingComingGetter stops after the first one.
        downstream.emit(finalResult as Boolean?)
    }
}
