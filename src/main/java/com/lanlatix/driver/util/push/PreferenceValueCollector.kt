/*
 * Turns each Preferences snapshot into the Boolean stored under one key and forwards it to a
 * downstream collector, or forwards null when the entry is missing or cannot be decoded. The type
 * is fixed to Boolean, which selects a direct typed-key lookup. Types without a native key are
 * read as a JSON string and decoded with kotlinx.serialization, then with a map or Gson fallback.
 */
package com.lanlatix.driver.util.push

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * A [FlowCollector] that extracts the Boolean value for [key] from a [Preferences] snapshot
 * and forwards it (or null when it is missing or cannot be decoded) to the downstream [collector].
 */
internal class PreferenceValueCollector(
    private val collector: FlowCollector<Boolean?>,
    private val key: String
) : FlowCollector<Preferences> {

    /**
     * Called once per emitted snapshot; under BookingKeyReader's first() only the first snapshot
     * reaches here.
     */
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Boolean::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        // Native preference types are read directly; anything else is stored as a JSON string.
        val type: KClass<*> = Boolean::class
        // Native types are fetched with a typed key, and a snapshot lacking the entry yields null.
        val rawResult: Any? = when (type) {
            String::class -> value[PreferencesKeys.stringKey(key)]
            Int::class -> value[PreferencesKeys.intKey(key)]
            Long::class -> value[PreferencesKeys.longKey(key)]
            Float::class -> value[PreferencesKeys.floatKey(key)]
            Double::class -> value[PreferencesKeys.doubleKey(key)]
            Boolean::class -> value[PreferencesKeys.booleanKey(key)]
            else -> {
                // A missing JSON string yields null, with no decoding attempted.
                val json = value[PreferencesKeys.stringKey(key)]
                if (json != null) {
                    try {
                        getDefaultJson().decodeFromString(Boolean.serializer(), json)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // The fallback is picked by the boxed class name. For Boolean it is
                        // java.lang.Boolean, which does not contain Map, so the Gson branch runs.
                        if (Boolean::class.javaObjectType.name.contains("Map")) {
                            try {
                                val map = getMapFallbackJson().decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    json
                                )
                                // Each JSON element is converted to a plain value, and the result
                                // is copied into a HashMap.
                                HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                            } catch (e1: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                                null
                            }
                        } else {
                            try {
                                getSharedGson().fromJson(json, Boolean::class.javaObjectType)
                            } catch (e1: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                                null
                            }
                        }
                    }
                } else {
                    null
                }
            }
        }

        // Null is still emitted, so the upstream first() completes and the reader substitutes its
        // default.
        collector.emit(rawResult as Boolean?)
    }
}
