package com.lanlatix.driver.viewmodel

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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * --- Collector ---
 * This inner class is the heart of the logic. Its `emit` function is called for each preference set
 * from the DataStore. It extracts, deserializes, and forwards the correctly typed value.
 */
internal class KeyedListPreferencesCollector<T>(
    private val collector: FlowCollector<T?>,
    private val key: String
) : FlowCollector<Preferences> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${List::class}"))) {
                Log.d("DLVR_LOG", line)
            }
        }

        // The list is stored as a JSON string under a string key, so the value is decoded from
        // text.
        val stringValue: Any? = when (List::class) {
            String::class -> value[PreferencesKeys.stringKey(key)]
            Int::class -> value[PreferencesKeys.intKey(key)]
            Long::class -> value[PreferencesKeys.longKey(key)]
            Float::class -> value[PreferencesKeys.floatKey(key)]
            Double::class -> value[PreferencesKeys.doubleKey(key)]
            Boolean::class -> value[PreferencesKeys.booleanKey(key)]
            else -> {
                // A missing key yields null, which is forwarded as is.
                val jsonString = value[PreferencesKeys.stringKey(key)]
                if (jsonString != null) {

                    // A JSON array of strings, such as ["a","b"], decodes straight to
                    // List<String>.
                    try {
                        // First try to deserialize as List
                        defaultJson.decodeFromString(ListSerializer(String.serializer()), jsonString)
                    } catch (e: Exception) {
                        // Only this first attempt yields typed strings; its failure is logged and
                        // the fallbacks below are tried.
                        Dlog.d("kotlinx.serialization deserialization failed for key: ${key}, error: ${e.message}")
                        // Safely convert List::class to java.lang.Class
                        val classObj = List::class.java

                        // Try deserializing back to Map first if it's a Map type
                        if (classObj.name.contains("Map")) {
                            try {
                                // Deserialize as a map of JSON elements, then convert each value
                                val mapResult = mapFallbackJson.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                )
                                HashMap(mapResult.mapValues { convertJsonElementToValue(it.value) })
                            } catch (e2: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                null
                            }
                        } else {
                            // Fallback for primitive types and other Gson-compatible types
                            try {
                                // Gson given a raw List class builds a list of plain objects, so
                                // elements are not guaranteed to be strings; JSON numbers become
                                // Double.
                                sharedGson.fromJson(jsonString, classObj)
                            } catch (e3: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e3.message}")
                                // Decode failures become null instead of exceptions, so collection
                                // of later snapshots continues.
                                null
                            }
                        }
                    }
                } else null
            }
        }


        // T is erased at runtime, so this cast checks nothing; a wrong element type shows up only
        // where the elements are used.
        collector.emit(stringValue as T?)
    }
}
