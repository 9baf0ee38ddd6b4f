/*
 * Turns each Preferences snapshot from DataStore into the nullable Long stored under one key and
 * passes it to a downstream collector. LoadingTimerLongFlow builds a new instance for each
 * collection, and each snapshot ends in one emit, including null when the key is absent. In debug
 * mode it first logs the key and type, split into lines by Dlog.buildLongLogMsg. The type token is
 * fixed to Long. Decoding failures on the JSON path are logged and become null instead of
 * propagating.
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
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Adapts a Long? collector so it can consume a Preferences stream; key names the single entry read
 * from each snapshot.
 */
internal class LoadingTimerLongCollector(
    private val collector: FlowCollector<Long?>, 
    private val key: String
) : FlowCollector<Preferences> {
    /**
     * Runs once per upstream snapshot, so under first() in getLongPreference only the first
     * snapshot is read.
     */
    override suspend fun emit(value: Preferences) {
        val preferences = value

        // Logging is gated on debug mode, so release builds skip building the message.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${Long::class}"))) {
                Log.d("DLVR_LOG", line)
            }
        }

        // The branch conditions below compare against this token, which is Long::class, so the
        // value is read with longPreferencesKey(key).
        val targetClass: KClass<*> = Long::class

        // Handle primitive types
        val result: Long? = when {
            targetClass == String::class -> {
                val stringValue = preferences[stringPreferencesKey(key)]
                @Suppress("UNCHECKED_CAST")
                stringValue as Long?
            }

            targetClass == Int::class -> {
                val intValue = preferences[intPreferencesKey(key)]
                @Suppress("UNCHECKED_CAST")
                intValue as Long?
            }

            // A key with no stored long value gives null here, and getLongPreference later
            // replaces that null with its default.
            targetClass == Long::class -> {
                val longValue = preferences[longPreferencesKey(key)]
                @Suppress("UNCHECKED_CAST")
                longValue as Long?
            }

            targetClass == Float::class -> {
                val floatValue = preferences[floatPreferencesKey(key)]
                @Suppress("UNCHECKED_CAST")
                floatValue as Long?
            }

            targetClass == Double::class -> {
                val doubleValue = preferences[doublePreferencesKey(key)]
                @Suppress("UNCHECKED_CAST")
                doubleValue as Long?
            }

            targetClass == Boolean::class -> {
                val booleanValue = preferences[booleanPreferencesKey(key)]
                @Suppress("UNCHECKED_CAST")
                booleanValue as Long?
            }

            else -> {
                // For complex types, try kotlinx.serialization first, then fallback to Gson
                val jsonString = preferences[stringPreferencesKey(key)]
                // An absent string entry is returned as null without any attempt to parse it.
                if (jsonString != null) {
                    // Decoding runs as a chain: kotlinx.serialization first, then, on any
                    // exception, either the map route or Gson, chosen by the target type's Java
                    // name.
                    try {
                        // Try kotlinx.serialization first
                        defaultJson.decodeFromString(Long.serializer().nullable, jsonString)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                        // Check if the target type contains "Map" in its class name - if so, don't try Gson
                        val targetTypeName = Long::class.javaObjectType.name
                        // The Java object name of Long is checked for "Map" to choose between the
                        // JsonElement map path and Gson.
                        if (targetTypeName.contains("Map")) {
                            try {
                                val map = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                )
                                // Each JsonElement value is converted by
                                // convertJsonElementToValue, and the converted map is copied into
                                // a HashMap.
                                map.mapValues { element ->
                                    convertJsonElementToValue(element.value)
                                }.let { convertedMap ->
                                    @Suppress("UNCHECKED_CAST")
                                    HashMap(convertedMap) as Long
                                }
                            } catch (e2: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                // A failure on the map path is logged and becomes null instead of
                                // an exception.
                                null
                            }
                        } else {
                            // Fallback to Gson for complex types that don't support kotlinx.serialization
                            try {
                                // Gson is asked for the boxed Java class of Long.
                                sharedGson.fromJson(jsonString, Long::class.javaObjectType)
                            } catch (gsonException: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                // Both deserialization methods failed, return null
                                null
                            }
                        }
                    }
                } else {
                    null
                }
            }
        }

        // The result is forwarded even when it is null, so downstream receives one value per
        // snapshot.
        collector.emit(result)
    }
}
