/*
 * Turns each Preferences snapshot into the SettingsModel stored under one key and forwards it, or
 * null, to the downstream collector. The stored string is decoded with kotlinx.serialization
 * first, and on failure a Map fallback or Gson is tried. Each failure is logged and resolved as
 * null, so collection keeps running.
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
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * Unlike FeedbackSettingsCollector it has no type parameter, and the key stays fixed for the
 * collector's life.
 */
internal class SpecialSettingsCollector(
    private val downstream: FlowCollector<SettingsModel?>,
    private val key: String,
) : FlowCollector<Preferences> {

    /**
     * Called for every snapshot upstream emits, so each change to the store leads to a new decode.
     */
    override suspend fun emit(value: Preferences) {
        val returnClass = SettingsModel::class

        if (MainApplication.isDebugMode)
            for (message in Dlog.buildLongLogMsg("Getting data for key: $key, type: $returnClass")) {
                Log.d("DLVR_LOG", message)
            }

        // returnClass is always SettingsModel::class here, so the when falls to its else branch;
        // an absent key leaves the ?.let unrun and result null.
        val result = when (returnClass) {
            String::class -> value[stringPreferencesKey(key)]
            Int::class -> value[intPreferencesKey(key)]
            Long::class -> value[longPreferencesKey(key)]
            Float::class -> value[floatPreferencesKey(key)]
            Double::class -> value[doublePreferencesKey(key)]
            Boolean::class -> value[booleanPreferencesKey(key)]
            else -> value[stringPreferencesKey(key)]?.let { jsonString ->
                try {
                    // Try kotlinx.serialization first
                    defaultJson.decodeFromString<SettingsModel>(jsonString)
                } catch (e: Exception) {
                    // Logs only the message, and the decode then moves on to a fallback chosen by
                    // the class name.
                    Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                    // Fallback for Map types
                    val returnType = SettingsModel::class.java
                    // False for com.lanlatix.driver.data.setting.model.SettingsModel, which has no
                    // "Map" in its name, so the Gson attempt is what follows.
                    if (returnType.name.contains("Map")) {
                        try {
                            val mapFromJson = mapFallbackJson.decodeFromString(
                                MapSerializer(
                                    String.serializer(),
                                    JsonElement.serializer()
                                ),
                                jsonString
                            )

                            HashMap(mapFromJson.mapValues { (_, jsonElement) ->
                                jsonElement.convertJsonElementToValue()
                            })
                        } catch (e2: Exception) {
                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                            null
                        }
                    } else {
                        // Try Gson for non-Map types
                        try {
                            // Gson decodes into SettingsModel's Java class, and its exception is
                            // caught so a bad string yields null.
                            sharedGson.fromJson(jsonString, returnClass.java)
                        } catch (e2: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e2.message}")
                            null
                        }
                    }
                }
            }
        }

        // The cast lets a null result through, which downstream sees as no stored setting.
        downstream.emit(result as SettingsModel?)
    }
}
