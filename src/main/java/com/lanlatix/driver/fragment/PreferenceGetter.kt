package com.lanlatix.driver.fragment

import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Reads the value for key once. A null result, a missing data store and any thrown exception other
 * than cancellation all end in defaultValue; cancellation is passed on to the caller.
 */
suspend fun getPreference(
    key: String,
    defaultValue: SettingsModel?
): SettingsModel? {
    return try {
        // No data store available is treated like a missing value
        val result: SettingsModel? = DataStoreContextProvider.getDataStore()?.let { dataStore ->
            val value = flow<SettingsModel?> {
                // first() takes only the current snapshot and then cancels collection, so later
                // changes to the data store are not seen.
                dataStore.data
                    .catch { exception ->
                        Dlog.d("getGeneric exception for key: $key, error: ${exception.message}")
                        // A read error becomes an empty snapshot, so the key is treated as missing
                        // and the default is returned.
                        emit(emptyPreferences())
                    }
                    .collect(PreferenceValueCollector(this, key))
            }.first()

            // Debug final result
            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg(
                    "Retrieved data for \n" +
                            "key: $key, \n" +
                            "finalResult: $value, \n" +
                            "resultType: ${value?.javaClass?.name}"
                )) {
                    Log.d("DLVR_LOG", line)
                }
            }

            value
        }
        // Null here means no data store, a missing key or a failed decode.
        result
            ?: run {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Dlog.d(
            "Exception occurred for \n" +
            "key: $key \n" +
            "returning default value: $defaultValue \n" +
            "error: ${e.message}")
        defaultValue
    }
}
