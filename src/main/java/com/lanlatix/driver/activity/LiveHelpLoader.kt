/*
 * Reads one setting from the shared DataStore through LiveHelpFlow and returns it, or defaultValue
 * when nothing usable comes back. Read errors in the stream become an empty snapshot, so they end
 * as a missing value.
 */
package com.lanlatix.driver.activity

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun loadLiveHelpSetting(
    key: String,
    defaultValue: Any? = null,
): Any? {
    try {
        // If dataStore is null, the block is skipped, result is null and the default is returned.
        val result = DataStoreContextProvider.dataStore?.let { dataStore ->
            val data = LiveHelpFlow(
                flow = dataStore.data.catch { throwable ->
                    liveHelpErrorFallback(key, this, throwable)
                },
                key = key,
            )

            // first() takes only the initial snapshot and then stops collecting.
            val finalResult = data.first()

            if (MainApplication.isDebugMode()) {
                val logMessage = "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.let { it::class.java.name }}"
                for (line in Dlog.buildLongLogMsg(logMessage)) {
                    Log.d("DLVR_LOG", line)
                }
            }
            finalResult
        }
        // A stored value that decodes to null cannot be told apart from a missing one.
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            return defaultValue
        }
        return result
    } catch (e: Exception) {
        val logMessage = "Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}"
        Dlog.d(logMessage)
        return defaultValue
    }
}
