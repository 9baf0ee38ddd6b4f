/*
 * Turns each DataStore Preferences snapshot into the Boolean? stored under one key, as the
 * downstream stage of RemoveNewBookingGetFlow. The target type is fixed to Boolean, so the when
 * below reads the value through booleanKey. The other branches follow the same
 * one-typed-key-per-type pattern that RemoveNewBookingPutEdit uses when writing. One result is
 * emitted per snapshot, and null means the key holds nothing readable.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

// Reads the Boolean stored under key from each Preferences emission and passes it downstream
internal class RemoveNewBookingGetCollector(
    private val collector: FlowCollector<Boolean?>,
    private val key: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // In debug mode only, each line yielded by Dlog.buildLongLogMsg is logged separately under
        // the DLVR_LOG tag.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Boolean::class.javaObjectType.kotlin}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        // KClass equality compares Java object types, so this java.lang.Boolean class equals
        // Boolean::class and the match below selects the Boolean branch.
        val type: KClass<*> = Boolean::class.javaObjectType.kotlin
        val raw: Any? = when (type) {
            String::class -> {
                value[PreferencesKeys.stringKey(key)]
            }

            Int::class -> {
                value[PreferencesKeys.intKey(key)]
            }

            Long::class -> {
                value[PreferencesKeys.longKey(key)]
            }

            Float::class -> {
                value[PreferencesKeys.floatKey(key)]
            }

            Double::class -> {
                value[PreferencesKeys.doubleKey(key)]
            }

            Boolean::class -> {
                // A missing key gives null here, which RemoveNewBookingGetter turns into its
                // default.
                value[PreferencesKeys.booleanKey(key)]
            }

            else -> {
                // Other types are read as JSON text from the string key, trying
                // kotlinx.serialization first.
                val jsonString = value[PreferencesKeys.stringKey(key)]
                if (jsonString != null) {
                    try {
                        // Use kotlinx.serialization for deserialization
                        defaultJson.decodeFromString(Boolean.serializer(), jsonString)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        val name = Boolean::class.javaObjectType.name
                        // The fallback is picked by Java class name: a name containing Map is
                        // decoded as a String-to-JsonElement map and converted value by value, and
                        // any other name goes to Gson.
                        if (name.contains("Map")) {
                            try {
                                val map = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                )
                                HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                            } catch (e1: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                                null
                            }
                        } else {
                            try {
                                sharedGson.fromJson(jsonString, Boolean::class.javaObjectType)
                            } catch (e1: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                                // A failed fallback yields null, so the getter returns its default
                                // instead of failing.
                                null
                            }
                        }
                    }
                } else {
                    null
                }
            }
        }
        // The cast throws ClassCastException unless raw is a Boolean or null.
        // RemoveNewBookingGetter catches that and returns its default.
        collector.emit(raw as Boolean?)
    }
}
