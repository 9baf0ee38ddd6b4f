/*
 * Reads one Int setting from the DataStore, falling back to defaultValue when nothing usable is
 * found. Read errors in dataStore.data become empty preferences through
 * handleStartLoadingErrorRetry, LoadingTimerIntFlow turns each snapshot into an Int?, and first()
 * takes only the current value. In debug mode the result is logged in chunks.
 */
package com.lanlatix.driver.activity

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun loadIntSetting(
    key: String,
    defaultValue: Int?
): Int? = kotlin.runCatching {
    // A null dataStore makes this whole block null, which leads to the no-data branch and
    // defaultValue.
    DataStoreContextProvider.dataStore?.let {
        LoadingTimerIntFlow(
            it.data.catch { value ->
                handleStartLoadingErrorRetry(key, value)
            },
            key
        ).first().also {
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg(
                    arrayOf(
                        "Retrieved data for" +
                                " \nkey: $key, " +
                                "\nfinalResult: $it, " +
                                "\nresultType: ${it?.javaClass?.name}"
                    )
                )) {
                    Log.d("DLVR_LOG", line)
                }
            }
        }
    }
}.let { result ->
    result.getOrElse { e ->
        if (e !is Exception) throw e
        // Errors that are not Exceptions are rethrown. Any Exception, including a failed cast in
        // the collector, makes return@let end the outer let with defaultValue and skips the steps
        // after it.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        return@let defaultValue
    }?.let { intValue ->
        return intValue
    } ?: run {
        // Reached for a null dataStore or an absent key, since empty preferences also give null.
        Dlog.d("No data found for key: $key, returning default value: $defaultValue")
        return defaultValue
    }
}
