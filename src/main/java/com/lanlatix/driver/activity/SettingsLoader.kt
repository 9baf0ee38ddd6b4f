/*
 * Reads one settings value from the shared DataStore. The preferences flow is guarded against read
 * errors and mapped to SettingsModel by SettingsFlow. Only its first emission is taken, after
 * which collection stops.
 */
package com.lanlatix.driver.activity

import android.util.Log

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Returns defaultValue when the store is missing, the key is absent, decoding fails, or any
 * exception other than cancellation escapes.
 */
internal suspend fun getGeneric(
    key: String,
    defaultValue: SettingsModel?
): SettingsModel? {
    return try {
        val dataStore = DataStoreContextProvider.dataStore
        val result = if (dataStore != null) {
            // The catch sits before the mapping, so it only handles errors from reading the store.
            // An exception thrown while decoding in SettingsCollector bypasses it and reaches the
            // outer catch instead.
            val value = dataStore.data
                .catch { e -> PreferencesReadErrorHandler<SettingsModel>(key).handle(this, e) }
                .let { flow -> SettingsFlow<SettingsModel>(flow, key) }
                .first()

            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $value, \nresultType: ${value?.javaClass?.name}")) {
                    Log.d("DLVR_LOG", line)
                }
            }
            value
        } else {
            null
        }

        // A decoded null and an absent key look the same here, and both give defaultValue.
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            result
        }
    } catch (e: Exception) {
        // Cancellation is rethrown, so a cancelled caller stops instead of receiving defaultValue.
        if (e is CancellationException) throw e
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
