/*
 * Turns each DataStore Preferences snapshot into the value stored under one key and passes it to
 * the wrapped downstream collector. emit looks at the runtime class of the stored value to pick a
 * typed key. String values and missing keys go to JSON decoding as SettingsModel.
 * decodeSettingsModel tries kotlinx.serialization first, then a map or Gson fallback, and yields
 * null when every parser fails.
 */
package com.lanlatix.driver.activity

import android.util.Log

import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.util.PreferencesKeys

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * Custom FlowCollector wrapper that handles preferences transformation
 */
class SettingLoaderCollector<T>(private val downstream: FlowCollector<T?>, private val key: String) :
    FlowCollector<Preferences> {

    /**
     * Returns null when no string is stored under the key. Otherwise it tries parsers in order,
     * stopping at the first that succeeds.
     */
    private inline fun <reified T : Any> decodeSettingsModel(preferences: Preferences): T? {
        val jsonString = preferences[PreferencesKeys.stringKey(key)]
        return jsonString?.let { jsonValue ->
            try {
                defaultJson.decodeFromString<T>(jsonValue)
            } catch (e: Exception) {
                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                val targetClass = T::class.java
                // The choice rests only on the class name containing the substring "Map", so any
                // such type takes the map path instead of Gson.
                if (targetClass.name.contains("Map")) {
                    try {
                        // Parses the text as a JSON object of raw elements and converts each
                        // value. The result is copied into a HashMap before the unchecked cast.
                        HashMap(
                            mapFallbackJson.decodeFromString(MapSerializer(String.serializer(), JsonElement.serializer()), jsonString)
                                .mapValues { (_, element) ->
                                    convertJsonElementToValue(element)
                                }
                        ) as T
                    } catch (e2: Exception) {
                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${e2.message}")
                        null
                    }
                } else {
                    try {
                        // Gson gets the runtime class of T, so generic type arguments are not
                        // available to it.
                        sharedGson.fromJson(jsonValue, targetClass)
                    } catch (gsonException: Exception) {
                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonException.message}")
                        null
                    }
                }
            }
        }
    }

    override suspend fun emit(value: Preferences) {
        if (MainApplication.isDebugMode()) Dlog.buildLongLogMsg("Getting data for key: $key, type: ${SettingsModel::class}").forEach { line -> Log.d("DLVR_LOG", line) }
        // The branch follows the first entry whose key name matches. For example, a stored 5 is an
        // Int, so it is read through intKey(key).
        val result = value.let { preferences ->
            when (preferences.asMap().entries.firstOrNull { it.key.name == key }?.value?.takeIf { it !is String }?.let { it::class } ?: SettingsModel::class) {
                String::class -> preferences[PreferencesKeys.stringKey(key)]
                Int::class -> preferences[PreferencesKeys.intKey(key)]
                Long::class -> preferences[PreferencesKeys.longKey(key)]
                Float::class -> preferences[PreferencesKeys.floatKey(key)]
                Double::class -> preferences[PreferencesKeys.doubleKey(key)]
                Boolean::class -> preferences[PreferencesKeys.booleanKey(key)]
                else -> decodeSettingsModel<SettingsModel>(preferences)
            }
        } as T?
        downstream.emit(result)
    }
}
