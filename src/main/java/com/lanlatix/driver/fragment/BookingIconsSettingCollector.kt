/*
 * Turns each Preferences snapshot into one SettingsModel? for a single key and forwards it to the
 * wrapped downstream collector. The lookup class is fixed to SettingsModel, so the typed-key
 * branches apply only if that class equals one of the listed primitive classes. Otherwise the
 * value is read as a string and decoded, first with kotlinx.serialization and then with either a
 * JsonElement map path or Gson, and each failure is logged. A missing key, or a string that every
 * attempt fails to decode, gives null. One value is emitted per snapshot unless the final cast
 * throws.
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
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import java.util.HashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.serializer

internal class BookingIconsSettingCollector(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Debug-only trace: the message goes through Dlog.buildLongLogMsg, and each line it
        // returns is logged separately under the DLVR_LOG tag.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }
        val type: KClass<*> = SettingsModel::class
        // The match compares KClass by equality, so a typed branch runs only when SettingsModel is
        // exactly that class; a Preferences lookup gives null for an absent key.
        val result = when (type) {
            String::class -> value[stringPreferencesKey(key)]
            Int::class -> value[intPreferencesKey(key)]
            Long::class -> value[longPreferencesKey(key)]
            Float::class -> value[floatPreferencesKey(key)]
            Double::class -> value[doublePreferencesKey(key)]
            Boolean::class -> value[booleanPreferencesKey(key)]
            else -> {
                // Non-primitive values are expected as a JSON string under the same key name; with
                // no string, the result is null and no decoder runs.
                val stringData = value[stringPreferencesKey(key)]
                if (stringData != null) {
                    try {
                        // First try kotlinx.serialization
                        defaultJson.decodeFromString(SettingsModel.serializer(), stringData)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        
                        // Check if it's a Map type and use JsonElement approach
                        if (SettingsModel::class.java.name.contains("Map")) {
                            try {
                                val jsonElementMap = mapFallbackJson.decodeFromString(
                                    kotlinx.serialization.builtins.MapSerializer(
                                        String.serializer(),
                                        kotlinx.serialization.json.JsonElement.serializer()
                                    ), 
                                    stringData
                                )
                                
                                // Convert JsonElement map to regular values using utility function
                                jsonElementMap.mapValues { entry ->
                                    convertJsonElementToValue(entry.value)
                                }.toMap(HashMap())
                            } catch (mapException: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                                null
                            }
                        } else {
                            // Fallback to Gson for other types
                            try {
                                sharedGson.fromJson(stringData, SettingsModel::class.java)
                            } catch (gsonException: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                null
                            }
                        }
                    }
                } else null
            }
        }
        // Null passes this cast; a non-null value of any other class throws ClassCastException
        // before emit, and the exception propagates to whoever collects the flow.
        collector.emit(result as SettingsModel?)
    }
}
