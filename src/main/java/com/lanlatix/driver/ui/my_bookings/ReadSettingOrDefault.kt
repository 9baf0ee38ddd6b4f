package com.lanlatix.driver.ui.my_bookings

import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Reads a setting value from the DataStore based on the provided key, or returns a default value
 * if no data is found or an error occurs.
 *
 * @param key The key associated with the setting to be read from the DataStore.
 * @param defaultValue The default value to return if no data is found or an error occurs.
 * @return The retrieved setting value, or the default value if no data is found or an error occurs.
 */
internal suspend fun readSettingOrDefault(key: String, defaultValue: SettingsModel?): SettingsModel? {
    return try {
        // DataStore is accessed from the DataStoreContextProvider
        val dataStore = DataStoreContextProvider.dataStore
        // A null dataStore skips the read entirely and falls through to defaultValue.
        dataStore?.data?.catch { exception ->
            Dlog.d("Error reading preferences for key: $key, error: ${exception.message}")
            // Read errors become empty preferences, so the key looks absent and the caller gets
            // defaultValue instead of an error.
            emit(emptyPreferences())
        }?.let { preferences ->
            PreferencesSettingFlow(preferences, key).first().also {
                if (MainApplication.isDebugMode) {
                    for (line in Dlog.buildLongLogMsg(
                        "Retrieved data for \nkey: $key, \nfinalResult: $it, \nresultType: ${it?.javaClass?.name}"
                    )) {
                        Log.d("DLVR_LOG", line)
                    }
                }
            }
        } ?: run {
            // Reached both when there is no DataStore and when the stored value is missing or
            // failed to decode, since the let block then yields null.
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception from the lookup ends in defaultValue.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}
