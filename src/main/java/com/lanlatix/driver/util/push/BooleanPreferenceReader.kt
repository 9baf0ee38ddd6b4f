/*
 * Reads one stored boolean by key from a Preferences DataStore and returns a caller-supplied
 * default whenever no value can be produced. The store's data flow is wrapped so that read errors
 * become empty preferences. It is then mapped to the value stored under the key, and only its
 * first emission is awaited. A null store, a missing key or any exception thrown along the way all
 * end in the default, with debug logging at each step.
 */
package com.lanlatix.driver.util.push

import android.util.Log
import com.lanlatix.driver.util.PreferencesKeys
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.convertJsonElementToValue
import com.lanlatix.driver.util.defaultJson
import com.lanlatix.driver.util.mapFallbackJson
import com.lanlatix.driver.util.sharedGson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement

/**
 * Suspends until the DataStore emits once. If DataStoreContextProvider.dataStore is null, the
 * safe-call chain yields null and the default is returned.
 */
suspend fun readBooleanPreference(key: String, defaultValue: Boolean): Boolean {
    return try {
        // Only errors from the upstream data flow reach this handler. Emitting emptyPreferences
        // lets the map step run with no keys, so the lookup gives null and the caller gets the
        // default rather than an exception.
        val result = DataStoreContextProvider.dataStore?.data?.catch { e ->
            Dlog.d("getGeneric exception for key: $key, error: ${e.message}")
            emit(emptyPreferences())
        }?.map { preferences ->
            if (MainApplication.isDebugMode()) {
                // Runs only in debug mode; buildLongLogMsg splits the message into lines, and each
                // is logged under the DLVR_LOG tag.
                for (line in Dlog.buildLongLogMsg(arrayOf("Getting data for key: $key, type: ${Boolean::class}"))) {
                    Log.d("DLVR_LOG", line)
                }
            }

            @Suppress("IMPLICIT_CAST_TO_ANY")
            val result: Boolean? = when (Boolean::class) {
                String::class -> preferences[PreferencesKeys.stringKey(key)]
                Int::class -> preferences[PreferencesKeys.intKey(key)]
                Long::class -> preferences[PreferencesKeys.longKey(key)]
                Float::class -> preferences[PreferencesKeys.floatKey(key)]
                Double::class -> preferences[PreferencesKeys.doubleKey(key)]
                // The when subject is Boolean::class, so this branch is the one matched; a key
                // that was never written gives null here.
                Boolean::class -> preferences[PreferencesKeys.booleanKey(key)]
                else -> {
                    val jsonString = preferences[PreferencesKeys.stringKey(key)]
                    if (jsonString != null) {
                        try {
                            // Values stored as JSON strings are decoded with kotlinx.serialization
                            // first. On failure, a Map-named type goes through mapFallbackJson and
                            // anything else through Gson, and every failed attempt gives null.
                            defaultJson.decodeFromString<Boolean>(jsonString)
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization deserialization failed for key: $key, error: ${e.message}")
                            // Fallback: handle Map and data classes separately
                            when {
                                Boolean::class.java.name.contains("Map") -> {
                                    try {
                                        // Handle Map types with mapFallbackJson
                                        val mapSerializer = MapSerializer(
                                            String.serializer(),
                                            JsonElement.serializer()
                                        )
                                        val jsonElementMap = mapFallbackJson.decodeFromString(mapSerializer, jsonString)
                                        val javaMap = jsonElementMap.mapValues { (_, jsonElement) ->
                                            convertJsonElementToValue(jsonElement)
                                        }
                                        HashMap(javaMap)
                                    } catch (e: Exception) {
                                        Dlog.d("Map fallback deserialization failed for key: $key, error: ${e.message}")
                                        null
                                    }
                                }
                                else -> {
                                    // For data classes, try Gson fallback
                                    try {
                                        sharedGson.fromJson(jsonString, Boolean::class.java)
                                    } catch (gsonEx: Exception) {
                                        Dlog.d("Gson fallback deserialization also failed for key: $key, error: ${gsonEx.message}")
                                        null
                                    }
                                }
                            }
                        }
                    } else {
                        null
                    }
                }
            } as Boolean?

            result
        }?.let { flow ->
            val value = flow.first()

            // value is null when the key was absent or the store read failed, so the logged type
            // is then null too.
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}"))) {
                    Log.d("DLVR_LOG", line)
                }
            }

            value
        }

        // Reaching null means either no store or no stored value for the key.
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
        }

        // The elvis only replaces null: a stored false with defaultValue true still returns false,
        // while a missing key returns true.
        result ?: defaultValue
    } catch (e: Exception) {
        // Catches exceptions raised by first(), the cast or the lookups outside the flow's catch,
        // and returns the default instead of propagating them.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
