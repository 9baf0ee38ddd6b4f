package com.lanlatix.driver.base

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

// Loads the settings stored under the key, falling back to the default value when missing or on error
internal suspend fun getSettingOrDefault(
    key: String,
    defaultValue: SettingsModel?
): SettingsModel? {
    return try {
        val result = DataStoreContextProvider.getDataStore()?.let { dataStore ->
            SettingsPreferenceFlow(
                dataStore.data.catch { emitEmptyPreferencesOnError(key, it) },
                key
            ).first()
                .also {
                    if (MainApplication.isDebugMode()) {
                        for (message in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $it, \nresultType: ${it?.javaClass?.name}"))) {
                            Log.d("DLVR_LOG", message)
                        }
                    }
                }
        }
        // A missing data store, an absent key and a failed decode all become null here, and each
        // yields defaultValue.
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            result
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception falls back to defaultValue, so callers never see a load error.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
