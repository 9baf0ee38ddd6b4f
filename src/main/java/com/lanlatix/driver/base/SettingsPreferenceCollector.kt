package com.lanlatix.driver.base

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
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

/**
 * Adapts each Preferences snapshot into the SettingsModel stored under key. Exactly one value is
 * emitted per snapshot, and it is null when the entry is missing or cannot be decoded.
 */
internal class SettingsPreferenceCollector(
    private val collector: FlowCollector<SettingsModel?>,
    private val key: String,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val settingsModel = getValueFromPreferences(value, key)
        collector.emit(settingsModel)
    }

    private fun getValueFromPreferences(value: Preferences, key: String): SettingsModel? {
        if (MainApplication.isDebugMode()) {
            for (message in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${SettingsModel::class}"))) {
                Log.d("DLVR_LOG", message)
            }
        }

        // SettingsModel matches none of the primitive classes, so getByType reads it through a
        // string key, and the stored value is expected to be JSON text.
        return value.getByType(SettingsModel::class, key)
            ?.deserializeSettingsModel<SettingsModel>(key)
    }

    /**
     * Safely get a value from Preferences by its type and name.
     *
     * @param type The expected Kotlin type of the value (e.g., String::class, Int::class)
     * @param name The name of the preference
     * @return The stored value, or null if not found
     */
    fun Preferences.getByType(type: KClass<*>, name: String): Any? {
        return when (type) {
            String::class -> this[PreferencesKeys.stringKey(name)]
            Int::class -> this[PreferencesKeys.intKey(name)]
            Long::class -> this[PreferencesKeys.longKey(name)]
            Float::class -> this[PreferencesKeys.floatKey(name)]
            Double::class -> this[PreferencesKeys.doubleKey(name)]
            Boolean::class -> this[PreferencesKeys.booleanKey(name)]
            else -> this[PreferencesKeys.stringKey(name)]
        }
    }

    /**
     * Deserializes a JSON string stored in Preferences into the specified data class type
     * using kotlinx.serialization. Falls back to a map conversion for map types,
     * otherwise to gson deserialization.
     *
     * @param T The expected type of the deserialized object.
     * @param name The name of the preference key storing the serialized data.
     * @return The deserialized object of type T, or null if deserialization fails.
     */
    inline fun <reified T : Any> Any.deserializeSettingsModel(
        name: String
    ): T? {
        // A value that is not a String cannot be decoded, so the result is null instead of an
        // exception.
        val jsonString = this as? String ?: return null

        // First try kotlinx.serialization
        try {
            return defaultJson.decodeFromString<T>(jsonString)
        } catch (e: Exception) {
            // Failures are logged, not thrown, so execution falls through to the fallback
            // decoders.
            Dlog.d("kotlinx.serialization deserialization failed for key: $name, error: ${e.message}")
        }

        // The branch depends on SettingsModel's class name rather than on T, so every call takes
        // the same path.
        if (SettingsModel::class.java.name.contains("Map")) {
            try {
                val tempMap = mapFallbackJson.decodeFromString<Map<String, JsonElement>>(jsonString)
                val convertedMap = tempMap.mapValues { convertJsonElementToValue(it.value) }
                // The converted values are copied into a HashMap before the cast to T.
                return HashMap(convertedMap) as T?
            } catch (e: Exception) {
                Dlog.d("Map fallback deserialization failed for key: $name, error: ${e.message}")
            }
        } else {
            try {
                return sharedGson.fromJson(jsonString, SettingsModel::class.java) as T?
            } catch (e: Exception) {
                Dlog.d("Gson fallback deserialization also failed for key: $name, error: ${e.message}")
            }
        }

        // Reached only when every decoder fails. The loader then substitutes its default value.
        return null
    }
}
