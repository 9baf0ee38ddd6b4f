/*
 * Turns a stream of Preferences snapshots into a stream of nullable Int values for one key. On
 * each snapshot it logs the key in debug mode, reads the stored value and emits it. The type it
 * checks is Int::class, so the int key branch gives the value. The remaining branches read a JSON
 * string, try kotlinx.serialization first, and then fall back to a Map or Gson decode. A missing
 * key or a failed decode becomes null, never an exception.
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Nothing is read until collect is called, and each collect call collects the source flow again.
 */
class SubmitPODActivityRetryFlow(
    private val flow: Flow<Preferences>,
    private val key: String,
) : Flow<Int?> {
    override suspend fun collect(collector: FlowCollector<Int?>) {
        // Emits once for every snapshot the source sends, so later writes to the store produce
        // further values.
        flow.collect { preferences ->
            val defaultValue: Int? = null
            if (MainApplication.isDebugMode()) {
                Dlog.buildLongLogMsg(
                    "Getting data for key: $key, type: ${(Int::class)}"
                ).forEach { logMsg ->
                    Log.d("DLVR_LOG", logMsg)
                }
            }

            // With type fixed to Int::class, the when below matches the Int branch. For example,
            // key "count" stored as an int 5 gives 5.
            val type: KClass<*> = Int::class
            val result: Any? = when (type) {
                String::class -> {
                    preferences[stringPreferencesKey(key)]
                }

                Int::class -> {
                    preferences[intPreferencesKey(key)]
                }

                Long::class -> {
                    preferences[longPreferencesKey(key)]
                }

                Float::class -> {
                    preferences[floatPreferencesKey(key)]
                }

                Double::class -> {
                    preferences[doublePreferencesKey(key)]
                }

                Boolean::class -> {
                    preferences[booleanPreferencesKey(key)]
                }

                else -> {
                    // Non-primitive values are stored as JSON text under a string key. If that key
                    // is absent, the result is defaultValue, which is null.
                    val jsonString = preferences[stringPreferencesKey(key)]
                    if (jsonString != null) {
                        try {
                            // The nullable serializer lets the JSON literal null decode to null
                            // instead of failing.
                            val deserializedData = defaultJson.decodeFromString<Int?>(
                                Int.serializer().nullable,
                                jsonString
                            )
                            deserializedData
                        } catch (e: Exception) {
                            // If kotlinx.serialization fails, try Gson fallback for compatibility
                            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                            // Check if this is a Map type and try specific Map deserialization
                            val isMapType = Int::class.javaObjectType.name.let {
                                // The fallback is chosen by checking the boxed class name. For
                                // java.lang.Integer the name has no "Map", so the Gson path is
                                // taken.
                                it.contains("Map")
                            }

                            if (isMapType) {
                                try {
                                    // Values are decoded as raw JsonElement first, then each one
                                    // is converted by convertJsonElementToValue into a HashMap.
                                    val mapFromJson = mapFallbackJson.decodeFromString<Map<String, JsonElement>>(
                                        MapSerializer(String.serializer(), JsonElement.serializer()),
                                        jsonString
                                    )

                                    // Convert to expected type manually
                                    val mapResult = HashMap(mapFromJson.mapValues { it.value.convertJsonElementToValue() })
                                    mapResult
                                } catch (mapException: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                                    null
                                }
                            } else {
                                try {
                                    // Passing the boxed Integer class instead of the primitive int
                                    // lets Gson return null.
                                    val gsonResult = sharedGson.fromJson(jsonString, Int::class.javaObjectType)
                                    gsonResult
                                } catch (gsonException: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                    null
                                }
                            }
                        }
                    } else {
                        defaultValue
                    }
                }
            }
            // Null is emitted unchanged, so downstream readers see a missing or undecodable value
            // as null.
            collector.emit(result as Int?)
        }
    }
}
