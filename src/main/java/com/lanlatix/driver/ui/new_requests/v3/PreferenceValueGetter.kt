package com.lanlatix.driver.ui.new_requests.v3

import android.util.Log

import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Returns the first value for the given key, or the default value if not set or on error, with error logging.
 * Uses PreferenceMappedFlow for type-safe access.
 */
suspend fun getPreferenceValue(
    key: String,
    defaultValue: SettingsModel?
): SettingsModel? {
    return try {
        // With no data store the result stays null and the default is returned.
        val valueFlow = DataStoreContextProvider.dataStore?.data
            ?.catch { error ->
                handlePreferenceReadError(key = key, error = error)
            }
        val result = valueFlow?.let {
            val mappedFlow = PreferenceMappedFlow(
                upstream = it,
                key = key
            )
            // Takes the current snapshot and then stops collecting.
            mappedFlow.first()
        }

        // Only log the retrieved value when a data store was available
        if (valueFlow != null && MainApplication.isDebugMode()) {
            Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${result?.javaClass?.name}")
                .forEach { Log.d("DLVR_LOG", it) }
        }

        // A stored null and a missing key both return the default.
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            result
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
