/*
 * Turns each DataStore Preferences snapshot into the Boolean stored under one key and passes it
 * downstream. BooleanPreferenceFlow creates one instance per collection and gives it the
 * downstream collector and the key. emit logs in debug mode, looks the key up with a typed key and
 * emits the result, which is null when the key is absent.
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
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

// Flow collector that processes Preferences and emits strongly-typed values
internal class BooleanPreferenceCollector(
    private val collector: FlowCollector<Boolean?>,
    private val key: String
) : FlowCollector<Preferences> {
    
    /**
     * Runs once for each snapshot the upstream DataStore flow produces. It suspends until the
     * downstream collector accepts the value, so a downstream first() stops the upstream after one
     * snapshot.
     */
    override suspend fun emit(value: Preferences) {
        // Logging only happens in debug mode. Each piece that buildLongLogMsg returns is written
        // separately under the DLVR_LOG tag.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${Boolean::class}"))) {
                Log.d("DLVR_LOG", line)
            }
        }

        // Boolean::class selects the booleanPreferencesKey lookup, so a key that was never written
        // yields null rather than false.
        val finalResult = extractValueByType(value, Boolean::class)
        // The cast only restores the static type, because the value here is a Boolean or null.
        collector.emit(finalResult as Boolean?)
    }
    
    /**
     * Builds a typed key from the same name on every call and reads it from the snapshot. For
     * example, Int::class reads intPreferencesKey(key), so the type must match the one used when
     * the value was written.
     */
    private fun extractValueByType(preferences: Preferences, kClass: KClass<*>): Any? {
        return when (kClass) {
            String::class -> preferences[stringPreferencesKey(key)]
            Int::class -> preferences[intPreferencesKey(key)]
            Long::class -> preferences[longPreferencesKey(key)]
            Float::class -> preferences[floatPreferencesKey(key)]
            Double::class -> preferences[doublePreferencesKey(key)]
            Boolean::class -> preferences[booleanPreferencesKey(key)]
            else -> handleComplexType(preferences)
        }
    }
    
    private fun handleComplexType(preferences: Preferences): Any? {
        val jsonString = preferences[stringPreferencesKey(key)]
        return if (jsonString != null) {
            fallbackDecode(jsonString)
        } else {
            null
        }
    }
    
    private fun fallbackDecode(s: String): Any? {
        // Prefer kotlinx.serialization first
        try {
            return defaultJson.decodeFromString(Boolean.serializer(), s)
        } catch (e: Exception) {
            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
            // Fallback to Gson and map-specific fallback
        }

        if (Boolean::class.javaObjectType.name.contains("Map")) {
            try {
                val jsonElementMap = mapFallbackJson.decodeFromString(MapSerializer(String.serializer(), JsonElement.serializer()), s)
                return HashMap(jsonElementMap.mapValues { (_, v) -> convertJsonElementToValue(v) })
            } catch (mapException: Exception) {
                Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
            }
        } else {
            try {
                return sharedGson.fromJson(s, Boolean::class.javaObjectType)
            } catch (gsonException: Exception) {
                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
            }
        }

        return null
    }
}
