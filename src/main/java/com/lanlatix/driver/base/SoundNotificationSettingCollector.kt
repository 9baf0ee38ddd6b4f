/*
 * Turns each Preferences snapshot into a SettingsModel? for a downstream collector, looking it up
 * under the captured key. Every snapshot forwards exactly one value, and that value may be null. A
 * stored value is read as a JSON string and decoded with kotlinx.serialization first. If that
 * fails, a map decode or Gson is tried, and any failure there yields null instead of throwing.
 * SoundNotificationSettingFlow builds one of these per collection and feeds it the upstream
 * snapshots.
 */
package com.lanlatix.driver.base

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
import kotlin.reflect.KClass

class SoundNotificationSettingCollector(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String,
) : FlowCollector<Preferences> {

    /**
     * Runs once per upstream snapshot. Decode problems never escape from here, but an exception
     * thrown by the downstream collector's emit does propagate.
     */
    override suspend fun emit(value: Preferences) {
        // Debug builds only. Each string returned by Dlog.buildLongLogMsg is logged separately
        // under the DLVR_LOG tag.
        if (MainApplication.isDebugMode) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${SettingsModel::class}"))) {
                Log.d("DLVR_LOG", line)
            }
        }
        val targetClass: KClass<*> = SettingsModel::class
        // The branch is picked by comparing targetClass with each primitive class. A matching
        // branch reads the key with that typed preference key. Any other class reads a string and
        // decodes it as JSON.
        val result: Any? = when (targetClass) {
            String::class -> {
                value[stringPreferencesKey(key)]
            }

            Int::class -> {
                value[intPreferencesKey(key)]
            }

            Long::class -> {
                value[longPreferencesKey(key)]
            }

            Float::class -> {
                value[floatPreferencesKey(key)]
            }

            Double::class -> {
                value[doublePreferencesKey(key)]
            }

            Boolean::class -> {
                value[booleanPreferencesKey(key)]
            }

            else -> {
                // Non-primitive values are stored as JSON strings
                val rawValue = value[stringPreferencesKey(key)]
                // The cast is to a nullable String, so an absent key stays null and reaches the
                // final else, which yields null.
                val jsonValue =
                    rawValue as String?

                if (jsonValue != null) {
                    // kotlinx.serialization with defaultJson is tried first. On success, its
                    // SettingsModel becomes the result of the when expression.
                    try {
                        defaultJson.decodeFromString(
                            SettingsModel.serializer(),
                            jsonValue
                        )
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                        val targetTypeName = SettingsModel::class.java.name
                        // The fallback is chosen by the class name. A name containing "Map" is
                        // decoded as a String-to-JsonElement map. Any other name goes to Gson,
                        // which decodes into SettingsModel.
                        val valueToReturn = when {
                            targetTypeName.contains("Map") -> {
                                try {
                                    val mapSerializer = MapSerializer(
                                        String.serializer(),
                                        JsonElement.serializer()
                                    )
                                    val jsonElementMap = mapFallbackJson.decodeFromString(
                                        mapSerializer,
                                        jsonValue
                                    )
                                    // Each JsonElement becomes a plain value via
                                    // convertJsonElementToValue, and the results are copied into a
                                    // HashMap.
                                    HashMap(jsonElementMap.mapValues { (_, jsonElement) ->
                                        jsonElement.convertJsonElementToValue()
                                    })
                                } catch (e2: Exception) {
                                    Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                                    // A failed map fallback is only logged, and the result becomes
                                    // null.
                                    null
                                }
                            }

                            else -> {
                                try {
                                    val result =
                                        sharedGson.fromJson(jsonValue, SettingsModel::class.java)
                                    result
                                } catch (gsonException: Exception) {
                                    Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                                    // When both decoders fail, the value becomes null rather than
                                    // an error.
                                    null
                                }
                            }
                        }
                        valueToReturn
                    }
                } else {
                    null
                }
            }
        }

        // Forwarded once per snapshot, null included, so a downstream first() receives the outcome
        // of the very first snapshot.
        collector.emit(result as SettingsModel?)
    }
}
