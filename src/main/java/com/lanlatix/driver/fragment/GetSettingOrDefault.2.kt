package com.lanlatix.driver.fragment

import android.util.Log
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Returns the stored setting, or defaultValue when there is no DataStore, no stored value, or any
 * Exception.
 */
internal suspend fun getSettingOrDefault(
    key: String,
    defaultValue: SettingsModel?
): SettingsModel? {
    return try {
        val result = DataStoreContextProvider.getDataStore()?.let { dataStore ->
            val dataStoreFlow = dataStore.data.catch { e -> emitEmptyPreferencesOnError(key, e) }
            val preferenceItemFlow = PreferenceSettingsFlow(dataStoreFlow, key)
            // first() reads only the current snapshot. Later changes are not observed.
            val item = preferenceItemFlow.first()

            if (MainApplication.isDebugMode()) {
                for (line in Dlog.buildLongLogMsg(
                    "Retrieved data for \nkey: $key, " +
                            "\nfinalResult: $item, " +
                            "\nresultType: ${item?.javaClass?.name}",
                )) {
                    Log.d("DLVR_LOG", line)
                }
            }

            item
        }

        // Fall back to the default when nothing is stored
        if (result == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        } else {
            result
        }
    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key " +
                "\nreturning default value: $defaultValue " +
                "\nerror: ${e.message}")
        defaultValue
    }
}
