/*
 * Bridges the DataStore Preferences flow to a String? collector: for each Preferences snapshot it
 * looks up the value stored under the key and emits it downstream. ReportProblemGetFlow creates
 * one per collection, and ReportProblemGet keeps only the first emission. A missing key emits
 * null, which ReportProblemGet replaces with its default value.
 */
package com.lanlatix.driver.features.homepage.presentation

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

// Reads the String value for the key from each Preferences, with fallback deserialization.
class ReportProblemGetCollector(private val collector: FlowCollector<String?>, private val key: String) : FlowCollector<Preferences> {
    /**
     * Runs once per Preferences snapshot; the debug log comes before the lookup, so reads are
     * traced even when the key is absent.
     */
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${String::class}"))) {
                Log.d("DLVR_LOG", line)
            }
        }

        // The selector is typed KClass<*> so the when compares class objects; String::class
        // matches the first branch and reads the string key.
        val type: KClass<*> = String::class
        val result = when (type) {
            // Yields null when the key was never written or was removed, for example by a null put
            // in StoreFreshChatInfoPut.
            String::class -> value[PreferencesKeys.stringKey(key)]
            Int::class -> value[PreferencesKeys.intKey(key)]
            Long::class -> value[PreferencesKeys.longKey(key)]
            Float::class -> value[PreferencesKeys.floatKey(key)]
            Double::class -> value[PreferencesKeys.doubleKey(key)]
            Boolean::class -> value[PreferencesKeys.booleanKey(key)]
            else -> {
                // Try kotlinx.serialization first (preferred approach)
                val stringValue = value[PreferencesKeys.stringKey(key)]
                // Only a stored string is decoded; a missing key makes this branch null without
                // trying any fallback.
                stringValue?.let { jsonString ->
                    val jsonToDeserialize: String = jsonString
                    try {
                        // Treats the stored text as a JSON-encoded string, the form
                        // StoreFreshChatInfoPut's serializer branch writes.
                        defaultJson.decodeFromString(String.serializer(), jsonToDeserialize)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                        // Fallback for legacy data compatibility
                        val typeClass = String::class.java
                        // For Map types, use a JsonElement-based approach to handle dynamic value types
                        if (typeClass.name.contains("Map")) {
                            // Values are decoded as JsonElement first so mixed value types
                            // survive, then each is converted by convertJsonElementToValue.
                            try {
                                val jsonElementMap = mapFallbackJson.decodeFromString(
                                    MapSerializer(
                                        String.serializer(),
                                        JsonElement.serializer()
                                    ),
                                    jsonToDeserialize
                                )
                                val convertedMap =
                                    jsonElementMap.mapValues { (_, jsonElement) -> convertJsonElementToValue(jsonElement) }

                                HashMap(convertedMap)
                            } catch (e2: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")

                                // A failed fallback yields null, so the caller ends up with its
                                // default value.
                                null
                            }
                        } else {
                            // Try Gson as fallback for non-Map types
                            try {
                                sharedGson.fromJson(jsonToDeserialize, typeClass)
                            } catch (gsonE: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonE.message}")

                                null
                            }
                        }
                    }
                }
            }
        }

        // When collected through ReportProblemGet, a non-null non-String result here throws
        // ClassCastException, which that class catches and answers with its default.
        collector.emit(result as String?)
    }
}
