/*
 * Reads the HashMap<Int, Int> stored under a key once, through BookingModelSpecialFlow3. It takes
 * only the first decoded value and falls back to the caller's default.
 */
package com.lanlatix.driver.model

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun getDefaultSpecialGetDefault3(key: String, defaultValue: HashMap<Int, Int>?): HashMap<Int, Int>? {
    return try {
        // The let yields null when no DataStore is set or the first value decodes to null; both
        // reach the run block, which returns defaultValue.
        DataStoreContextProvider.dataStore?.let { appContext ->
            val finalResult = BookingModelSpecialFlow3(
                appContext.data.catch {
                    // A read error upstream becomes empty preferences, so the lookup yields null
                    // and the default is used.
                    BookingModelSpecialCatch3(key).invoke(this, it)
                },
                key)
                .first()
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg(
                    "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}"
                )) {
                    Log.d("DLVR_LOG", line)
                }
            }

            finalResult
        }

            ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
    } catch (e: Exception) {
        Dlog.d(
            "Exception occurred for \nkey: $key" +
                " \nreturning default value: $defaultValue \nerror: ${e.message}"
        )
        // Any other exception while collecting or logging also returns defaultValue.
        defaultValue
    }
}
