/*
 * Reads the settings stored under one key from the DataStore and keeps only the first value the
 * transform flow produces. It returns the caller's default when no DataStore is available, when
 * the decoded value is null, or when any non-cancellation exception is thrown. Read errors inside
 * the flow become an empty Preferences, so they also end up as null and then the default.
 */
package com.lanlatix.driver.watch_sets_v2.ui.normal

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

private suspend fun CoroutineScope.loadSetting(key: String, otherDefault: SettingsModel?): SettingsModel? {
    return try {
        val result = DataStoreContextProvider.getDataStore()?.let { dataStore ->
            val data = SettingsTransformFlow(
                dataStore.data.catch { error -> catchSettingsError(key, error) },
                key
            ).first()

            if (MainApplication.isDebugMode()) {
                Dlog.buildLongLogMsg(
                    "Retrieved data for \n" +
                            "key: $key, \n" +
                            "finalResult: $data, \n" +
                            "resultType: ${data?.javaClass?.name}"
                ).forEach {
                    Log.d("DLVR_LOG", it)
                }
            }

            data
        }

        // A null result covers both a missing DataStore and a key that decoded to null.
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $otherDefault")
            otherDefault
        } else {
            result
        }

    } catch (e: CancellationException) {
        // Cancellation is rethrown so that the catch-all below cannot swallow coroutine
        // cancellation.
        throw e
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $otherDefault \nerror: ${e.message}")
        otherDefault
    }
}
