/*
 * Reads one value from the app's DataStore once and returns a caller-supplied default when the
 * store is unavailable, the key is absent, decoding ends in null or the read fails. The private
 * extension getWithDefault serves string lists by passing the preferences flow through
 * KeyedListPreferencesFlow. GetWithDefault does the lookup inline for a Boolean and returns it as
 * Any?. Both swap upstream read errors for empty preferences, take only the first snapshot with
 * first(), log the result in debug mode, and rethrow CancellationException so cancellation is not
 * swallowed into a default.
 */
package com.lanlatix.driver.viewmodel

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import java.util.HashMap
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * A stored value and a missing key are told apart only by null, so any null from the collector,
 * including a decode that ends in null, yields defaultValue.
 */
private suspend fun BookingActivityViewModel.getWithDefault(key: String, defaultValue: List<String>?): List<String>? {
        return try {
            val dataStore = DataStoreContextProvider.dataStore
            // If DataStoreContextProvider.dataStore is null, the safe calls leave result null and
            // the default is returned; catch replaces a failing data flow with one empty
            // Preferences snapshot.
            val result = dataStore?.data?.catch { e ->
                emitEmptyPreferencesOnError(key, e)
            }?.let { flow ->
                val value = KeyedListPreferencesFlow(flow, key).first()  // Get the first collected value

                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}"))) {
                        Log.d("DLVR_LOG", line)
                    }
                }
                value
            }
            
            result ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: CancellationException) {
            // Rethrown so that a cancelled caller stops instead of getting the default back.
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }

/**
 * Holds the key and fallback for one lookup; each load call reads the store again.
 */
class GetWithDefault(private val key: String, private val defaultValue: Any?) {

    suspend fun load(): Any? {
        return try {
            val dataFlow = DataStoreContextProvider.dataStore?.let { dataStore ->
                dataStore.data
                    .catch { e ->
                        Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
                        // The empty snapshot makes the boolean lookup below yield null, so load
                        // returns defaultValue.
                        emit(emptyPreferences())
                    }
                    .map { preferences ->
                        if (MainApplication.isDebugMode) {
                            for (line in Dlog.buildLongLogMsg("Getting data for key: $key, type: ${Boolean::class}")) {
                                Log.d("DLVR_LOG", line)
                            }
                        }

                        // With type fixed to Boolean::class, the when takes the Boolean branch and
                        // reads booleanPreferencesKey(key): a stored true comes back as true, and
                        // an absent key as null.
                        val type: KClass<*> = Boolean::class
                        when (type) {
                            String::class -> preferences[stringPreferencesKey(key)]
                            Int::class -> preferences[intPreferencesKey(key)]
                            Long::class -> preferences[longPreferencesKey(key)]
                            Float::class -> preferences[floatPreferencesKey(key)]
                            Double::class -> preferences[doublePreferencesKey(key)]
                            Boolean::class -> preferences[booleanPreferencesKey(key)]
                            else -> {
                                val jsonString = preferences[stringPreferencesKey(key)]
                                if (jsonString != null) {
                                    try {
                                        defaultJson.decodeFromString(Boolean.serializer(), jsonString)
                                    } catch (e: Exception) {
                                        Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                                        if (Boolean::class.java.name.contains("Map")) {
                                            try {
                                                val jsonMap = mapFallbackJson.decodeFromString(
                                                    MapSerializer(String.serializer(), JsonElement.serializer()),
                                                    jsonString
                                                )
                                                HashMap(jsonMap.mapValues { convertJsonElementToValue(it.value) })
                                            } catch (e: Exception) {
                                                Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                                null
                                            }
                                        } else {
                                            try {
                                                sharedGson.fromJson(jsonString, Boolean::class.java)
                                            } catch (e: Exception) {
                                                Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${e.message}")
                                                null
                                            }
                                        }
                                    }
                                } else {
                                    null
                                }
                            }
                        } as Boolean?
                    }
            }

            // Null when no DataStore is available or when the key holds no boolean.
            val finalResult = dataFlow?.first()

            // Logging needs a flow to have existed, so a missing DataStore logs only the no-data
            // message below.
            if (dataFlow != null && MainApplication.isDebugMode) {
                val message = "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}"
                for (line in Dlog.buildLongLogMsg(message)) {
                    Log.d("DLVR_LOG", line)
                }
            }

            // A stored false is non-null and is returned as it is; only null falls through to
            // defaultValue.
            if (finalResult != null) {
                finalResult
            } else {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
        } catch (e: CancellationException) {
            // As in getWithDefault, cancellation propagates, while any other exception is logged
            // and returns defaultValue.
            throw e
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
            defaultValue
        }
    }
}
