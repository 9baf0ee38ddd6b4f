/*
 * Reads one stored value for a key from the shared DataStore as a suspending call, falling back to
 * the caller's default. The store's data flow is wrapped with a per-key error handler, turned into
 * a flow for that key, and only its first emission is used. A missing store, a null result or any
 * exception all give back the default.
 */
package com.lanlatix.driver.activity

import android.util.Log

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

// Coroutine version
internal suspend fun getStoredValue(key: String, defaultValue: Any?): Any? {

    try {
        val dataStore = DataStoreContextProvider.dataStore
        val finalResult = if(dataStore != null) {
            val dataStoreFlow = dataStore
                .data.catch(getStoredValueErrorHandler(key))
            val resultFlow = getStoredValueFlow(
                dataStoreFlow = dataStoreFlow,
                key = key
            )
            // first() suspends until one value is emitted; an empty flow throws, and the outer
            // catch turns that into the default.
            val result = resultFlow.first()

            if (MainApplication.isDebugMode()) {
                val debug = Dlog.buildLongLogMsg(
                    "Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}"
                )

                for (logLine in debug) {
                    Log.d("DLVR_LOG", logLine)
                }
            }

            result
        } else null

        return if (finalResult == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue

        } else finalResult
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        return defaultValue
    }
}
