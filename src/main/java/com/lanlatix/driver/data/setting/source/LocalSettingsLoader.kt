/*
 * Reads one setting from the app's DataStore by mapping the first Preferences snapshot through
 * LocalSettingsMappedFlow, and returns defaultValue when the DataStore is unavailable, the key is
 * absent or reading fails.
 */
package com.lanlatix.driver.data.setting.source

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

internal suspend fun getLocalSettingsOrDefault(
    key: String,
    defaultValue: SettingsModel?,
): SettingsModel? {
    return try {
        // A null DataStore, an upstream error replaced by empty Preferences, or a null mapped
        // value all leave result null; first() takes one snapshot and then stops collecting.
        val result: Any? = DataStoreContextProvider.getDataStore()?.data
            ?.catch { e -> handleLocalSettingsError(key, e) }
            ?.let { flow -> LocalSettingsMappedFlow(flow, key) }
            ?.let { mappedFlow ->
                mappedFlow.first().also { finalResult ->
                    if (MainApplication.isDebugMode()) {
                        Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}")
                            .forEach { line -> Log.d("DLVR_LOG", line) }
                    }
                }
            }

        when (result) {
            null -> {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }

            else -> result as? SettingsModel
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the caller's coroutine still cancels instead of receiving
        // the default.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
