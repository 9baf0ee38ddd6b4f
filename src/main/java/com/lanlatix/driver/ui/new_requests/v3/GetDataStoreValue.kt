/*
 * Reads one value from the app's DataStore by key and takes the flow's first emission. It returns
 * the given default when there is no store, no value for the key, or any exception is thrown. In
 * debug builds the retrieved value and its runtime class are logged.
 */
package com.lanlatix.driver.ui.new_requests.v3

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun <T : Any> getDataStoreValue(key: String, defaultValue: T): T {
    return try {
        val dataStore = DataStoreContextProvider.getDataStore()
        val result = if (dataStore != null) {
            val value = dataStore.data
                .catch(dataStoreErrorHandler(key))
                .keyValueFlow(key)
                .first()

            // Log the retrieved result
            if (MainApplication.isDebugMode()) {
                Dlog.buildLongLogMsg(
                    "Retrieved data for \n" +
                            "key: $key, \n" +
                            "finalResult: $value, \n" +
                            "resultType: ${value?.javaClass?.name}"
                ).forEach { Log.d("DLVR_LOG", it) }
            }
            value
        } else {
            null
        }

        // This covers both a missing store and a key with no stored value.
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            result
        }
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
