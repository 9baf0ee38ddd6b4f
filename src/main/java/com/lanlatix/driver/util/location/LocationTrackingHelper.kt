package com.lanlatix.driver.util.location

import android.util.Log
import androidx.datastore.preferences.core.PreferencesKeys
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsBySectionTypeModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.getDefaultJson
import com.lanlatix.driver.util.getMapFallbackJson
import com.lanlatix.driver.util.getSharedGson
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

suspend fun getSettingsBySectionType(key: String, def: SettingsBySectionTypeModel? = null): SettingsBySectionTypeModel? {
    return try {
        val dataStore = DataStoreContextProvider.getDataStore()
        // The catch sits before map, so a failed store read becomes empty preferences; the lookup
        // then finds nothing and def is returned.
        val result = dataStore?.data
            ?.catch { throwable ->
                emitEmptyPreferencesOnError(key, throwable)
            }
            ?.map { preferences ->
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${SettingsBySectionTypeModel::class}"))) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                val targetClass: KClass<*> = SettingsBySectionTypeModel::class
                val result = when (targetClass) {
                    String::class -> preferences[PreferencesKeys.stringKey(key)]
                    Int::class -> preferences[PreferencesKeys.intKey(key)]
                    Long::class -> preferences[PreferencesKeys.longKey(key)]
                    Float::class -> preferences[PreferencesKeys.floatKey(key)]
                    Double::class -> preferences[PreferencesKeys.doubleKey(key)]
                    Boolean::class -> preferences[PreferencesKeys.booleanKey(key)]
                    else -> {
                        // Non-primitive values are stored as JSON strings
                        val jsonString = preferences[PreferencesKeys.stringKey(key)]
                        if (jsonString != null) {
                            // Decoders are tried in turn; each failure only logs and yields null,
                            // so an unreadable string ends as def rather than an exception.
                            try {
                                getDefaultJson().decodeFromString(SettingsBySectionTypeModel.serializer(), jsonString)
                            } catch (e: Exception) {
                                Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")

                                if (SettingsBySectionTypeModel::class.java.name.contains("Map")) {
                                    try {  
                                        val mapAny = getMapFallbackJson().decodeFromString(MapSerializer(String.serializer(), JsonElement.serializer()), jsonString)
                                        // Each JsonElement is converted to a plain value before
                                        // the map is copied into a HashMap.
                                        HashMap(mapAny.mapValues { convertJsonElementToValue(it.value) })
                                    } catch (mapException: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${mapException.message}")
                                        null
                                    }
                                } else {
                                    try {
                                        getSharedGson().fromJson(
                                            jsonString,
                                            SettingsBySectionTypeModel::class.java
                                        )
                                    } catch (fallbackException: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${fallbackException.message}")
                                        null
                                    }
                                }
                            }
                        } else null
                    }
                }

                // A value of any other type fails this cast, and the outer catch turns that into
                // def.
                result as SettingsBySectionTypeModel?
            }?.first()

        // Logging is skipped when there is no store, since result is then null without any read.
        if (dataStore != null && MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"))) {
                Log.d("DLVR_LOG", line)
            }
        }
        // An absent key, a failed decode and a missing store all reach this branch and return def.
        result ?: run {
            Dlog.d("No data found for key: $key, returning default value: $def")
            def
        }
    } catch (e: Exception) {
        // Errors from getDataStore, first() and the cast all end here, so callers get def instead
        // of an exception.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $def \nerror: ${e.message}")
        def
    }
}
