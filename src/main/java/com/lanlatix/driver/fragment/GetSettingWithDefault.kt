/*
 * Reads one setting once from the shared DataStore and returns it, or returns defaultValue when
 * there is no store, the decoded result is null, or reading throws.
 */
package com.lanlatix.driver.fragment

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Helper function to get setting with default value
 */
internal suspend fun getSettingWithDefault(key: String, defaultValue: SettingsModel?): SettingsModel? {
    return try {
        // When no DataStore is available, let is skipped and result is null, so the default is
        // returned below.
        val result = DataStoreContextProvider.dataStore?.let {
            // Read errors become an empty snapshot that decodes to null; first() takes only the
            // initial snapshot and then stops collecting.
            val value = it.data
                .catch { e -> legendPopupErrorHandler(key, e) }
                .let { upstream -> BookingIconsPreferenceFlow(upstream, key) }
                .first()
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}")) {
                    Log.d("DLVR_LOG", line)
                }
            }
            value
        }
        
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else result
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not turned into a default value.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
