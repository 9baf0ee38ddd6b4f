/*
 * Reads one value from the app's data store as a suspending call. The store's data flow gets a
 * key-specific error handler and is wrapped in a KeyedFlow, and its first emitted string becomes
 * the result. In debug mode, the key, the result and its runtime class are logged. A missing store
 * gives the default. Cancellation is rethrown so coroutine cancellation still propagates, and any
 * other exception gives the default.
 */
package com.lanlatix.driver.radar_service_handler

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Reads the value stored under [key], falling back to [defaultValue] when there is no
 * data store, no value, or reading fails.
 */
suspend fun getStoredValueOrDefault(key: String, defaultValue: Any?): Any? {
    return try {
        val finalResult = DataStoreContextProvider.dataStore?.let {
            val data = it.data
            val catchData = data.catch(keyErrorHandler(key))
            val keyedFlow = KeyedFlow(catchData, key)
            // first() suspends until one item arrives. It throws NoSuchElementException if the
            // flow ends empty, and the general catch below turns that into the default.
            keyedFlow.first().also { result ->
                if (MainApplication.isDebugMode()) {
                    val message = "Retrieved data for \n" +
                            "key: $key, \n" +
                            "finalResult: $result, \n" +
                            "resultType: ${result?.javaClass?.name}"
                    for (line in Dlog.buildLongLogMsg(arrayOf(message))) {
                        Log.d("DLVR_LOG", line)
                    }
                }
            }
        }
        finalResult ?: run {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        }
    } catch (e: CancellationException) {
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
