/*
 * Reads and writes one Long-oriented DataStore preference by key. getLongPreference blocks the
 * calling thread with runBlocking and reads only the first snapshot of dataStore.data through
 * LoadingTimerLongFlow. It falls back to defaultValue when there is no store, when the value is
 * null, or when anything throws. WaitingTimerErrorHandler turns read errors inside the flow into
 * empty preferences. putLongPreference chooses the preference key type from the runtime type of
 * value, writes inside one dataStore.edit transaction and then runs onComplete.
 */
package com.lanlatix.driver.activity

import android.util.Log
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import com.lanlatix.driver.util.defaultJson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Retrieves data from DataStore using a non-suspending context.
 * 
 * @param key the key to retrieve
 * @param defaultValue the default value to return if data is not found or retrieval fails
 * @return the retrieved data or defaultValue
 */
fun getLongPreference(
    key: String,
    defaultValue: Long?
): Long? = runBlocking {
    // Any exception below, including the one first() throws on a flow that ends without emitting,
    // produces defaultValue.
    try {
        val dataStore = DataStoreContextProvider.getDataStore()
        // When DataStoreContextProvider returns no store, the read is skipped and the default is
        // used.
        val result = if (dataStore != null) {
            // catch is applied upstream of the mapping, so a read error is replaced by empty
            // preferences and yields null instead of throwing; first() then cancels collection
            // after one value.
            val finalResult =
                LoadingTimerLongFlow(
                    dataStore.data.catch(WaitingTimerErrorHandler(key)),
                    key
                ).first()
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg(
                    arrayOf(
                        "Retrieved data for \n" +
                                "key: $key, \n" +
                                "finalResult: $finalResult, \n" +
                                "resultType: ${finalResult?.javaClass?.name}"
                    )
                )) {
                    Log.d("DLVR_LOG", line)
                }
            }
            finalResult
        } else null

        // A missing store and an absent key both arrive here as null; for example,
        // getLongPreference("k", 30L) returns 30 when "k" was never written.
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else result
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

/**
 * Saves data to DataStore with a simple key-value pair.
 * 
 * @param key the key to store the data under
 * @param value the data to store (supports common primitive types)
 * @param onComplete invoked after the data has been written
 */
suspend fun putLongPreference(
    key: String,
    value: Any?,
    onComplete: (() -> Unit)? = null
) {
    // CancellationException is caught first and rethrown, so cancelling the caller's coroutine
    // still stops it; other exceptions are only printed.
    try {
        val dataStore = DataStoreContextProvider.getDataStore()
        if (dataStore != null) {
            Dlog.d("Put data for \n key: $key \n Value: $value \n Type: ${Long::class.javaObjectType.name}")
            // The runtime type of value picks the key type: for example, 5000L goes to
            // longPreferencesKey(key) while "5000" goes to stringPreferencesKey(key).
            dataStore.edit { preferences ->
                when (value) {
                    is String -> preferences[stringPreferencesKey(key)] = value.toString()
                    is Int -> preferences[intPreferencesKey(key)] = value
                    is Long -> preferences[longPreferencesKey(key)] = value
                    is Float -> preferences[floatPreferencesKey(key)] = value
                    is Double -> preferences[doublePreferencesKey(key)] = value
                    is Boolean -> preferences[booleanPreferencesKey(key)] = value
                    null -> preferences.remove(stringPreferencesKey(key))
                    else -> {
                        // For complex types, try kotlinx.serialization first, then fallback to Gson
                        var serializationSuccess = false

                        // Other types are stored as JSON text under the string key; Gson, with
                        // nulls serialized and pretty printing, is tried only if the kotlinx
                        // attempt throws.
                        try {
                            // Try kotlinx.serialization first
                            @Suppress("UNCHECKED_CAST")
                            val serializer = Long.serializer() as KSerializer<Any?>
                            val kotlinxJsonString = defaultJson.encodeToString(serializer, value)
                            preferences[stringPreferencesKey(key)] = kotlinxJsonString
                            serializationSuccess = true
                        } catch (e: Exception) {
                            Dlog.d("kotlinx.serialization fallback failed for key: $key, error: ${e.message}")
                        }

                        // If kotlinx.serialization failed, try Gson as final fallback
                        if (!serializationSuccess) {
                            try {
                                val gsonJsonString = GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(value)
                                preferences[stringPreferencesKey(key)] = gsonJsonString
                                Dlog.d("Gson fallback succeeded for key: $key")
                            } catch (gsonException: Exception) {
                                // If both serializers fail, the error is logged and this edit
                                // leaves the key unchanged.
                                Dlog.d("All serialization methods failed for key: $key, Gson error: ${gsonException.message}")
                            }
                        }
                    }
                }
            }
        }
        // Runs after the edit finishes, and also when no store is available; it is skipped if edit
        // throws.
        onComplete?.invoke()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
