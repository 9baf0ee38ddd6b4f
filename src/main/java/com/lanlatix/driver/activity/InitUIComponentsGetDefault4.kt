/*
 * Performs the same lookup as getDefault3, reading the Int stored under key from the first
 * snapshot of the preference DataStore, with handleGetError3 turning read errors into an empty
 * snapshot. A null store, an absent key or any caught exception yields defaultValue.
 */
package com.lanlatix.driver.activity

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun getDefault4(key: String, defaultValue: Int): Int {
    return try {
        DataStoreContextProvider.dataStore?.data?.catch { e ->
            handleGetError3(key, e)
        }?.let { dataFlow ->
            val result = SubmitPODActivityFlow(dataFlow, key).first()

            if (MainApplication.isDebugMode()) {
                val resultType: String = if (result != null) result.javaClass.name else "null"
                val logMessage = "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: $resultType"
                Dlog.buildLongLogMsg(logMessage).forEach { Log.d("DLVR_LOG", it) }
            }

            // A null result makes this let yield null, so the elvis below returns defaultValue.
            result
        } ?: run {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        }
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
