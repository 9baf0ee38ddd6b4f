/*
 * Reads one boolean preference by key through a type-dispatching lookup whose type is fixed to
 * Boolean, and returns a constructor-supplied default when nothing usable is found. read() takes
 * the first preferences snapshot and routes upstream read failures through
 * PushNotificationDefaultCatch, so they become empty preferences. It then chooses a typed key for
 * the lookup. The branch for other types decodes a stored JSON string with kotlinx.serialization
 * and then with a map or Gson fallback. A null DataStore, a missing key or a non-cancellation
 * exception gives the default, while cancellation is rethrown.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlin.reflect.KClass

class PushNotificationGet(
    private val key: String,
    private val defaultValue: Boolean
) {
    /**
     * Gives the stored boolean for key from one snapshot taken with first(), or defaultValue when
     * the DataStore is null, the value is absent or the read throws.
     */
    suspend fun read(): Boolean {
        return try {
            val result = DataStoreContextProvider.dataStore?.let { dataStore ->
                dataStore.data
                    .catch { PushNotificationDefaultCatch(key).handle(this, it) }
                    .map { preferences ->
                        if (MainApplication.isDebugMode) {
                            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Boolean::class}")) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                        // With type set to Boolean::class, the when below selects the
                        // booleanPreferencesKey lookup, so a value stored as a boolean is read
                        // directly and a missing key gives null.
                        val type: KClass<*> = Boolean::class
                        val value: Any? = when (type) {
                            String::class -> preferences[stringPreferencesKey(key)]
                            Int::class -> preferences[intPreferencesKey(key)]
                            Long::class -> preferences[longPreferencesKey(key)]
                            Float::class -> preferences[floatPreferencesKey(key)]
                            Double::class -> preferences[doublePreferencesKey(key)]
                            Boolean::class -> preferences[booleanPreferencesKey(key)]
                            else -> {
                                // Other types are stored as JSON strings
                                val json = preferences[stringPreferencesKey(key)]
                                // Without a stored string there is nothing to decode, so the value
                                // is null and the default is used later.
                                if (json != null) {
                                    try {
                                        defaultJson.decodeFromString(Boolean.serializer(), json)
                                    } catch (e: Exception) {
                                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                        // The fallback is chosen by whether the boxed Java class
                                        // name contains "Map". For Boolean that name is
                                        // java.lang.Boolean, so Gson is tried.
                                        if (Boolean::class.javaObjectType.name.contains("Map")) {
                                            try {
                                                // Decodes the JSON as a String-to-JsonElement object
                                                // and converts each element with
                                                // convertJsonElementToValue into a HashMap.
                                                val map = mapFallbackJson.decodeFromString(
                                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                                    json
                                                )
                                                HashMap(map.mapValues { convertJsonElementToValue(it.value) })
                                            } catch (e1: Exception) {
                                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e1.message}")
                                                null
                                            }
                                        } else {
                                            try {
                                                sharedGson.fromJson(json, Boolean::class.javaObjectType)
                                            } catch (e1: Exception) {
                                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e1.message}")
                                                null
                                            }
                                        }
                                    }
                                } else {
                                    null
                                }
                            }
                        }
                        // The lookup result is cast to a nullable Boolean, and a null here makes
                        // the caller use defaultValue.
                        value as Boolean?
                    }
                    .first()
                    .also { finalResult ->
                        if (MainApplication.isDebugMode) {
                            for (line in Dlog.buildLongLogMsg(
                                "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: " +
                                        "${finalResult?.javaClass?.name}"
                            )) {
                                Log.d("DLVR_LOG", line)
                            }
                        }
                    }
            }

            if (result != null) {
                result
            } else {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }

        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops; any other exception
            // is logged and answered with defaultValue.
            throw e
        } catch (e: Exception) {
            Dlog.d(
                "Exception occurred for \n" +
                        "key: $key \n" +
                        "returning default value: $defaultValue \n" +
                        "error: ${e.message}"
            )

            defaultValue
        }
    }
}
