/*
 * Reads one setting once from the shared DataStore. It returns the decoded value, or defaultValue
 * when the store is unavailable, the key is absent, decoding fails or anything throws.
 */
package com.lanlatix.driver.activity

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun getFeedbackSetting(key: String, defaultValue: Any? = null): Any? {
    return try {
        // A null store skips the chain, upstream read errors become one empty snapshot through
        // emitEmptyOnError, and first() takes a single decoded value and then stops collecting.
        val finalResult = DataStoreContextProvider.getDataStore()
            ?.data
            ?.catch { emitEmptyOnError(key, it) }
            ?.let { data ->
        FeedbackSettingsFlow(
            upstream = data, key = key
        ).first().also { result ->
            if (MainApplication.isDebugMode)
                for (message in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}")) {
                    Log.d("DLVR_LOG", message)
                }
        }
    }

        finalResult ?: defaultValue.also {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
        }
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
