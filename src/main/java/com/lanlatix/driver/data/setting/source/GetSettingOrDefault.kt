/*
 * Reads one setting from the shared DataStore. GetSettingCatch turns errors in the data flow into
 * empty preferences, GetSettingFlow decodes the snapshot, and first() takes the current value
 * only.
 */
package com.lanlatix.driver.data.setting.source

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

suspend fun getSettingOrDefault(key: String, defaultValue: Any?): Any? {
    return try {
        DataStoreContextProvider.dataStore?.data?.catch { e ->
            GetSettingCatch(key)(this, e)
        }?.let { flow ->
            val finalResult = GetSettingFlow(flow, key).first()
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg(
                    "Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}"
                )) {
                    Log.d("DLVR_LOG", line)
                }
            }
            finalResult
        } ?: run {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
