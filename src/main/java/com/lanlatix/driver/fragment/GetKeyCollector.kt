/*
 * Turns each DataStore Preferences snapshot into a single typed value for the downstream collector
 * that GetKeyFlow hands in. Strings and the five primitive types are looked up under their
 * matching typed key. Any other type is read from the string entry and decoded as JSON, first with
 * kotlinx.serialization, then with a Map fallback or with Gson. Each decoding failure is logged
 * and becomes null, so downstream code sees the same null for a missing key and for unreadable
 * data.
 */
package com.lanlatix.driver.fragment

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
import kotlinx.serialization.serializer
import kotlin.reflect.KClass

/**
 * Maps each Preferences snapshot to the value stored under key, read as type. A missing key emits
 * null rather than failing, so the caller's first() always gets a value.
 */
internal class GetKeyCollector<T : Any>(
    private val collector: FlowCollector<T?>,
    private val key: String,
    private val type: KClass<*>
) :
    FlowCollector<Preferences> {
    override suspend fun emit(preferences: Preferences) {
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: $type")) {
                Log.d("DLVR_LOG", line)
            }
        }

        // type is compared against Kotlin KClass literals, so the default's runtime class picks
        // the branch: getKeyOrDefault("n", 5) passes Int::class and reads intPreferencesKey("n").
        val result: T? = when (type) {
            String::class -> preferences[stringPreferencesKey(key)] as T?
            Int::class -> preferences[intPreferencesKey(key)] as T?
            Long::class -> preferences[longPreferencesKey(key)] as T?
            Float::class -> preferences[floatPreferencesKey(key)] as T?
            Double::class -> preferences[doublePreferencesKey(key)] as T?
            Boolean::class -> preferences[booleanPreferencesKey(key)] as T?
            else -> {
                // Non-primitive values are kept as JSON text under the string key, which is how
                // PutValue writes them.
                val stringValue = preferences[stringPreferencesKey(key)]
                if (stringValue != null) {
                    try {
                        // serializer(type.java) throws when no kotlinx serializer exists for the
                        // class, which sends the read to the fallbacks below.
                        defaultJson.decodeFromString(serializer(type.java).nullable, stringValue) as T?
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                        @Suppress("UNCHECKED_CAST")
                        val typeName = type.java.getName()
                        // The choice rests on the class name alone, so any class whose name
                        // contains Map takes this path. The result is always a HashMap with String
                        // keys, whatever map class was requested.
                        if (typeName.contains("Map")) {
                            try {
                                val map =
                                    mapFallbackJson.decodeFromString(
                                        MapSerializer(
                                            String.serializer(),
                                            JsonElement.serializer(),
                                        ),
                                        stringValue
                                    )
                                HashMap(map.mapValues { convertJsonElementToValue(it.value) }) as T?
                            } catch (e: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                null
                            }
                        } else {
                            try {
                                // Gson maps the JSON onto type.java by reflection; malformed text
                                // or a mismatched shape throws and yields null.
                                sharedGson.fromJson(stringValue, type.java) as T?
                            } catch (e: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                null
                            }
                        }
                    }
                } else {
                    null
                }
            }
        }

        // One value is emitted per snapshot; a null here is what getKeyOrDefault turns into its
        // default.
        collector.emit(result)
    }
}
