/*
 * Reads the HashMap of TrackingNeedInform stored under a key in the shared DataStore and returns
 * default when nothing usable is found. It wraps dataStore.data so that read errors become empty
 * preferences through getGenericCatch. It then decodes through AutoDepartDataFlow and takes only
 * the first emitted snapshot.
 */
package com.lanlatix.driver.util.location

import android.util.Log

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.model.TrackingNeedInform
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

import java.util.HashMap

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun getAutoDepartValue(
    key: String,
    default: HashMap<String, TrackingNeedInform>?
): HashMap<String, TrackingNeedInform>? {
    try {
        var result: HashMap<String, TrackingNeedInform>? = null
        // When dataStore is null, result stays null and the default is returned.
        DataStoreContextProvider.dataStore?.let { dataStore ->
            val flow = dataStore.data
                .catch { e ->
                    getGenericCatch(key, this, e)
                }

            // first() takes the current snapshot and stops collecting. A missing key or a failed
            // decode gives null here, which also falls through to the default.
            val finalResult = AutoDepartDataFlow(flow, key).first()

            if (MainApplication.isDebugMode()) {
                val message = "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}"
                for (it in Dlog.buildLongLogMsg(message)) {
                    Log.d("DLVR_LOG", it)
                }
            }

            result = finalResult
        }
        return result ?: run {
            Dlog.d("No data found for key: $key, returning default value: $default")
            default
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not swallowed and turned into a default
        // value.
        throw e
    } catch (e: Exception) {
        val message = "Exception occurred for \nkey: $key " +
                "\nreturning default value: $default" +
                " \nerror: ${e.message}"
        Dlog.d(message)
        return default
    }
}
