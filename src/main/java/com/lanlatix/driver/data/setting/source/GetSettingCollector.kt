/*
 * Turns each DataStore Preferences snapshot into the SettingsModel? stored under one key and
 * passes it to the wrapped downstream collector. GetSettingFlow sends every snapshot from its
 * source through emit, and getSettingOrDefault keeps only the first result. Primitive types are
 * read through their typed preference key; anything else is read as a string and decoded by up to
 * two JSON attempts, each failure logged and turned into null.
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
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson
import com.lanlatix.driver.util.convertJsonElementToValue
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonElement

/**
 * unsafeFlow is the downstream collector; key is both the preference name and the label in every
 * log line.
 */
class GetSettingCollector(
    private val unsafeFlow: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        // The branch depends only on SettingsModel's class, not on what is stored, so every call
        // takes the same branch.
        val result: Any? = when (SettingsModel::class) {
            String::class -> value[stringPreferencesKey(key)]
            Int::class -> value[intPreferencesKey(key)]
            Long::class -> value[longPreferencesKey(key)]
            Float::class -> value[floatPreferencesKey(key)]
            Double::class -> value[doublePreferencesKey(key)]
            Boolean::class -> value[booleanPreferencesKey(key)]
            else -> {
                // Fallback: Try to deserialize complex types from JSON string
                val jsonString = value[stringPreferencesKey(key)]
                // A missing string skips all decoders and yields null, which getSettingOrDefault
                // replaces with its default.
                if (jsonString != null) {
                    try {
                        getDefaultJson().decodeFromString<SettingsModel>(jsonString)
                    } catch (e: Exception) {
                        // If kotlinx.serialization fails, try Map fallback for Map types
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // A plain substring test on the JVM class name: java.util.HashMap matches,
                        // and so does any class whose qualified name contains Map.
                        if (SettingsModel::class.java.name.contains("Map")) {
                            try {
                                // The string is read as a JSON object of JsonElements, each value
                                // is converted by convertJsonElementToValue, and the entries are
                                // copied into a HashMap, so {"a":1} yields a one-entry HashMap
                                // keyed "a".
                                val mapFallbackResult = getMapFallbackJson().decodeFromString<Map<String, JsonElement>>(jsonString)
                                    .mapValues { (_, jsonElement) -> jsonElement.convertJsonElementToValue() }
                                HashMap(mapFallbackResult)
                            } catch (fallbackException: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${fallbackException.message}")
                                null
                            }
                        } else {
                            // For non-Map complex types (like Class), try Gson as last resort
                            try {
                                // Gson gets the raw string and the Java class; its failure, like
                                // the map one, ends as null rather than an exception.
                                getSharedGson().fromJson(jsonString, SettingsModel::class.java)
                            } catch (gsonException: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                null
                            }
                        }
                    }
                } else {
                    null
                }
            }
        }

        // A decoded value of another type makes this cast throw; the exception passes the upstream
        // catch, and getSettingOrDefault returns its default.
        unsafeFlow.emit(result as SettingsModel?)
    }
}
