/*
 * Turns each Preferences snapshot into a SettingsModel? for a downstream collector by reading the
 * entry under the constructor's key. Primitive classes would be read with typed DataStore keys.
 * Any other class is read as a JSON string and decoded with kotlinx.serialization, falling back to
 * a name-based Map route or to Gson when that throws. Decoding failures are logged and become null
 * instead of being thrown.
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
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * Collector that processes Preferences and extracts typed data
 */
internal class LiveHelpCollector(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {

    /**
     * Emits exactly one value per snapshot, even when the key is absent or decoding fails.
     */
    override suspend fun emit(value: Preferences) {
        val preferences = value

        val getDataLog = "Getting data for key: $key, type: ${SettingsModel::class}"
        // Dlog.buildLongLogMsg splits the message into pieces that are logged one by one, and only
        // when MainApplication reports debug mode.
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(getDataLog)) {
                Log.d("DLVR_LOG", line)
            }
        }

        // The target is fixed to SettingsModel, so which branch of the when below runs depends
        // only on what SettingsModel is, not on the stored data.
        val targetClass: KClass<*> = SettingsModel::class
        val finalResult = when (targetClass) {
            // Primitive branches cast the typed entry straight to SettingsModel?, and a missing
            // key gives null.
            String::class -> preferences[stringPreferencesKey(key)] as SettingsModel?

            Int::class -> preferences[intPreferencesKey(key)] as SettingsModel?

            Long::class -> preferences[longPreferencesKey(key)] as SettingsModel?

            Float::class -> preferences[floatPreferencesKey(key)] as SettingsModel?

            Double::class -> preferences[doublePreferencesKey(key)] as SettingsModel?

            Boolean::class -> preferences[booleanPreferencesKey(key)] as SettingsModel?

            else -> {
                // Handle complex objects (List, Map, etc.)
                val jsonString = preferences[stringPreferencesKey(key)]
                // An absent key skips all decoding and yields null.
                if (jsonString != null) {
                    try {
                        // Try to deserialize using kotlinx.serialization first
                        defaultJson.decodeFromString(SettingsModel.serializer(), jsonString)
                    } catch (e: Exception) {
                        // Log the serialization error with details
                        val serializationErrorLog =
                                "kotlinx.serialization deserialization failed for key: $key, error: ${e.message}"
                        Dlog.d(serializationErrorLog)

                        // Fallback to Gson
                        // Check if the target type is a Map to handle it properly
                        val targetType = SettingsModel::class.java
                        // The Map route is chosen by a substring test on the class's Java name,
                        // not by its actual type.
                        if (targetType.name.contains("Map")) {
                            try {
                                // Values are decoded as raw JsonElements first, so
                                // convertJsonElementToValue can turn each one into a plain value
                                // before the whole map is wrapped in a HashMap.
                                val json = mapFallbackJson

                                // For Map types, deserialize to a JsonElement map first then manually parse
                                val jsonObject = json.decodeFromString(
                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                    jsonString
                                )
                                
                                // Convert the JsonElement map to Map<String, Any> manually
                                val result = HashMap(jsonObject.mapValues { (_, jsonElement) ->
                                    convertJsonElementToValue(jsonElement)
                                })
                                result as SettingsModel?
                            } catch (e2: Exception) {
                                val mapFallbackErrorLog =
                                        "Map fallback deserialization failed for key: $key, error: ${e2.message}"
                                Dlog.d(mapFallbackErrorLog)
                                // A failed Map decode yields null without trying Gson.
                                null
                            }
                        } else {
                            try {
                                sharedGson.fromJson(jsonString, SettingsModel::class.java)
                            } catch (e2: Exception) {
                                val gsonFallbackErrorLog =
                                        "Gson fallback deserialization also failed for key: $key, error: ${e2.message}"
                                Dlog.d(gsonFallbackErrorLog)
                                // When both decoders fail, the result is null, so the caller sees
                                // the same outcome as a missing key.
                                null
                            }
                        }
                    }
                } else null
            }
        }

        // Only Exception subclasses are caught above, and any other Throwable escapes before this
        // emit.
        collector.emit(finalResult)
    }
}
