/*
 * Decodes the value stored under one key in each Preferences snapshot into a SettingsModel and
 * forwards it to the wrapped collector, with exactly one output for each input. Keys of primitive
 * types would be read directly. Other types are stored as a JSON string and decoded with
 * kotlinx.serialization, then with a map decode or Gson if that fails. Every decoding failure is
 * logged and becomes null rather than an exception, so downstream sees null for both missing and
 * unreadable data.
 */
package com.lanlatix.driver.watch_sets_v2.ui.normal

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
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
import kotlin.reflect.KClass

/**
 * FlowCollector for settings data transformation
 */
internal class SettingsTransformCollector<T>(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {

    /**
     * Runs once for each snapshot that upstream delivers. Debug builds log the key before any
     * decoding starts.
     */
    override suspend fun emit(preferences: Preferences) {
        if (MainApplication.isDebugMode()) {
            Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}").forEach {
                Log.d("DLVR_LOG", it)
            }
        }

        // The type is taken from SettingsModel, which is none of the primitive classes listed
        // below, so the JSON branch does the decoding.
        val type: KClass<*> = SettingsModel::class
        val result: Any? = with(preferences) {
            when (type) {
                String::class -> get(PreferencesKeys.stringKey(key))
                Int::class -> get(PreferencesKeys.intKey(key))
                Long::class -> get(PreferencesKeys.longKey(key))
                Float::class -> get(PreferencesKeys.floatKey(key))
                Double::class -> get(PreferencesKeys.doubleKey(key))
                Boolean::class -> get(PreferencesKeys.booleanKey(key))

                else -> {
                    // A missing key yields null without attempting any decoding.
                    val jsonString = get(PreferencesKeys.stringKey(key))
                    if (jsonString != null) {
                        try {
                            // Try kotlinx.serialization first
                            defaultJson.decodeFromString(SettingsModel.serializer().nullable, jsonString)
                        } catch (e: Exception) {
                            // Both fallbacks follow the same rule: their own failures are logged
                            // and produce null, so a corrupt string is never thrown onward.
                            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                            // Fall back to map decoding for map types, otherwise to Gson
                            val resBody = if (SettingsModel::class.java.name.contains("Map")) {
                                try {
                                    // Each JsonElement value is converted with
                                    // convertJsonElementToValue and copied into a HashMap; for
                                    // example, the string {"a":1} becomes a map whose key a holds
                                    // the converted element 1.
                                    val jsonElement = mapFallbackJson.decodeFromString(
                                        MapSerializer(String.serializer(), JsonElement.serializer()),
                                        jsonString
                                    )
                                    // Convert JsonElement map to Any map
                                    jsonElement.mapValues { (_, value: JsonElement) ->
                                        convertJsonElementToValue(value)
                                    }.let { HashMap(it) }
                                } catch (mapException: Exception) {
                                    Dlog.d(
                                        "Map fallback deserialization failed for key: $key, error: ${mapException.message}"
                                    )
                                    null
                                }
                            } else {
                                try {
                                    // Gson decodes straight into SettingsModel using the
                                    // configuration of the shared instance.
                                    sharedGson.fromJson(jsonString, SettingsModel::class.java)
                                } catch (gsonException: Exception) {
                                    Dlog.d(
                                        "Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}"
                                    )
                                    null
                                }
                            }
                            resBody
                        }
                    } else {
                        null
                    }
                }
            }
        }

        // Null is emitted as well, so a first() call downstream completes after the very first
        // snapshot.
        collector.emit(result as SettingsModel?)
    }
}
