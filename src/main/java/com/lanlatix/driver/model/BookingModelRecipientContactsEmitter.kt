/*
 * Turns each Preferences snapshot into a SettingsModel read from one key, and passes the result,
 * or null, to the wrapped collector. The target class is fixed to SettingsModel, so the value is
 * read as a JSON string. That string is decoded first with defaultJson, and with Gson if the first
 * decode throws. A missing key, or a string that neither decoder accepts, reaches the collector as
 * null. BookingModelRecipientContactsFlow creates one instance per collection, and
 * getDefaultRecipientContactsBookingModal reads only its first emission.
 */
package com.lanlatix.driver.model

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
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.Dlog
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

class BookingModelRecipientContactsEmitter(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String
) : FlowCollector<Preferences> {
    /**
     * Runs once per upstream snapshot. The decoded value is handed on through the collector's
     * suspending emit, so this call returns only after downstream has taken it.
     */
    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) {
            // Each piece returned by Dlog.buildLongLogMsg is logged separately under the DLVR_LOG
            // tag, and only in debug mode.
            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}")) {
                Log.d("DLVR_LOG", line)
            }
        }

        val kClass: KClass<*> = SettingsModel::class
        // SettingsModel matches none of the six primitive classes listed, so rawValue always comes
        // from the else branch.
        val rawValue: Any? = when (kClass) {
            String::class -> value[stringPreferencesKey(key)]
            Int::class -> value[intPreferencesKey(key)]
            Long::class -> value[longPreferencesKey(key)]
            Float::class -> value[floatPreferencesKey(key)]
            Double::class -> value[doublePreferencesKey(key)]
            Boolean::class -> value[booleanPreferencesKey(key)]
            else -> {
                // For complex types, try kotlinx.serialization first, then fallback to Gson
                value[stringPreferencesKey(key)]?.let { jsonString ->
                    try {
                        // Reached only when the key holds a string; an absent key skips the let
                        // and leaves rawValue null. Any exception from this decode, such as
                        // malformed JSON or a shape SettingsModel does not accept, sends control
                        // to the fallbacks instead of ending the flow.
                        defaultJson.decodeFromString<SettingsModel>(jsonString)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                        // Taken only when the qualified class name contains "Map". The name
                        // com.lanlatix.driver.data.setting.model.SettingsModel does not, so a
                        // failed first decode goes on to Gson.
                        if (SettingsModel::class.java.name.contains("Map")) return@let try {
                            // Decode as a map of JSON elements
                            val mapElement = mapFallbackJson.decodeFromString(
                                MapSerializer(String.serializer(), JsonElement.serializer()),
                                jsonString
                            )
                            // Convert to a HashMap<String, Any?>
                            HashMap(mapElement.mapValues { convertJsonElementToValue(it.value) })
                        } catch (e: Exception) {
                            Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                            null
                        }

                        return@let try {
                            // Gson gets the same string. If it throws as well, the let yields
                            // null, and that null is what the collector receives.
                            sharedGson.fromJson(jsonString, SettingsModel::class.java)
                        } catch (e: Exception) {
                            Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                            null
                        }
                    }
                }
            }
        }

        // Now we can do a single cast at the end
        val finalResult = rawValue as SettingsModel?

        collector.emit(finalResult)
    }
}
