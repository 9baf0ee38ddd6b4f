/*
 * Reads one settings entry from the DataStore as a SettingsModel and falls back to defaultValue.
 * Errors in the data flow become empty Preferences through emitEmptyPreferencesOnError,
 * readSettingModel decodes the key, and first takes a single snapshot. A missing store, a missing
 * or undecodable value, or any thrown Exception all return defaultValue.
 */
package com.lanlatix.driver.base

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

suspend fun loadCancelFineSetting(
    key: String,
    defaultValue: SettingsModel
): SettingsModel {
    return try {
        val finalResult = DataStoreContextProvider.dataStore?.let {
            val result = it.data.catch { exception ->
                emitEmptyPreferencesOnError(key, exception)
            }.map { preferences ->
                readSettingModel(preferences, key)
            }.first()

            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}")) {
                    Log.d("DLVR_LOG", line)
                }
            }

            result
        }

        if (finalResult == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            // This return leaves the whole function from inside the try, so the trailing
            // finalResult expression is skipped.
            return defaultValue
        }

        finalResult
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
