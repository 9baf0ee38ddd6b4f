/*
 * Turns each Preferences snapshot from upstream into an Int? for one key and forwards it to the
 * downstream collector. The when chooses how to read the key by a KClass: primitive types go
 * through typed PreferencesKeys, and any other type is read as a JSON string. That string is
 * decoded with kotlinx.serialization, then with a map or Gson fallback. Each snapshot produces
 * exactly one downstream emit, so first() upstream stops after one value.
 */
package com.lanlatix.driver.activity

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys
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

class LoadingTimerPreferenceCollector(
    private val collector: FlowCollector<Int?>,
    private val key: String
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        val preferences = value
        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${Int::class}"))) {
                Log.d("DLVR_LOG", line)
            }
        }
        // type is fixed to Int::class, so the Int branch runs and reads intKey(key); a missing
        // key, as in empty preferences, gives null.
        val finalResult = when (val type = Int::class) {
            String::class -> preferences[PreferencesKeys.stringKey(key)]
            Int::class -> preferences[PreferencesKeys.intKey(key)]
            Long::class -> preferences[PreferencesKeys.longKey(key)]
            Float::class -> preferences[PreferencesKeys.floatKey(key)]
            Double::class -> preferences[PreferencesKeys.doubleKey(key)]
            Boolean::class -> preferences[PreferencesKeys.booleanKey(key)]
            else -> {
                // Other types are stored as JSON strings
                val stringValue = preferences[PreferencesKeys.stringKey(key)]
                // A missing string gives null without trying any decoder. Each failed decoder logs
                // and yields null, so one bad entry never throws from here.
                stringValue?.let {
                    try {
                        defaultJson.decodeFromString(Int.serializer().nullable, it)
                    } catch (e: Exception) {
                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                        // The map fallback runs only when the type's Java object name contains
                        // "Map". Each JSON value is converted and copied into a HashMap.
                        if (type.javaObjectType.name.contains("Map")) {
                            try {
                                HashMap(
                                    mapFallbackJson.decodeFromString(
                                        MapSerializer(String.serializer(), JsonElement.serializer()), it
                                    ).mapValues { (_, value) -> value.convertJsonElementToValue() }
                                )
                            } catch (e: Exception) {
                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                null
                            }
                        } else {
                            try {
                                sharedGson.fromJson(it, Int::class.java)
                            } catch (e: Exception) {
                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                null
                            }
                        }
                    }
                }
            }
        }
        // If finalResult is not an Int, this cast throws. catch does not intercept errors thrown
        // downstream, so the exception reaches loadIntSetting's runCatching, which returns the
        // default.
        collector.emit(finalResult as Int?)
    }
}
