/*
 * Reads one SettingsModel for a key from the app's DataStore and returns defaultValue whenever no
 * value can be produced. The store's data flow is wrapped so read errors become empty preferences,
 * then PreferenceFlow decodes the key, and only the first emitted snapshot is taken.
 */
package com.lanlatix.driver.fragment

import android.util.Log
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Retrieves the SettingsModel stored under the given key from DataStore,
 * falling back to the default value when nothing is found or an error occurs.
 */
suspend fun getSettingsValue(
    key: String,
    defaultValue: SettingsModel?
): SettingsModel? {
    return try {
        val dataStore = DataStoreContextProvider.getDataStore()
        if (dataStore == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            return defaultValue
        }

        // Catch read errors, then take the first emitted value
        val resultFlow: Flow<SettingsModel?> = dataStore.data
            .catch { throwable ->
                Dlog.d("Error reading DataStore for key: $key, error: ${throwable.message}")
                // A failed read becomes empty preferences, so the lookup yields null and the
                // caller gets defaultValue rather than an exception.
                emit(value = emptyPreferences())
            }
            .let { PreferenceFlow(it, key) }

        // Suspends until the first snapshot arrives; a flow that completes without emitting
        // throws, which lands in the catch below.
        val finalResult = resultFlow.first()

        if (MainApplication.isDebugMode()) {
            for (line in Dlog.buildLongLogMsg(arrayOf("Retrieved data for \nkey: $key, \nfinalResult: $finalResult, \nresultType: ${finalResult?.javaClass?.name}"))) {
                Log.d("DLVR_LOG", line)
            }
        }

        if (finalResult == null) {
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
        }

        finalResult ?: defaultValue

    } catch (e: Exception) {
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        // Exceptions from getting the DataStore or collecting the flow also fall back to
        // defaultValue.
        defaultValue
    }
}
