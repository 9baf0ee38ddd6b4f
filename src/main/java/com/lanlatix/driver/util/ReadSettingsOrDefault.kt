package com.lanlatix.driver.util

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Data retrieval from DataStore Preferences.
 *
 * @param key The key to retrieve data for
 * @param defaultValue Default value if no data is found or an error occurs
 * @return The retrieved data or defaultValue if not found/error occurs
 */
suspend fun readSettingsOrDefault(
    key: String,
    defaultValue: SettingsModel?
): SettingsModel? {
    
    // defaultValue is returned in three cases: there is no DataStore, decoding gives null, or an
    // exception escapes.
    return try {
        val dataStore = DataStoreContextProvider.dataStore

        // A missing DataStore is handled like missing data
        dataStore?.let { store ->
            val dataFlow = store.data
                // Catch any exceptions and emit empty preferences
                .catch(emptyPreferencesOnError(key))
                // Map only the necessary data based on key and type
                .let { flow ->
                    GetDefaultSettingsFlow(flow, key)
                }

            // Get the first emitted value
            dataFlow.first().also { result ->
                if (MainApplication.isDebugMode) {
                    // Type logging is for debug builds only and does not change the returned
                    // value.
                    Dlog.buildLongLogMsg("Retrieved data for \nkey: $key, \nfinalResult: $result, \nresultType: ${if (result != null) result::class.java?.name else null}")
                        .forEach { msg ->
                            Log.d("DLVR_LOG", msg)
                        }
                }
            }
        } ?: run {
            // run also executes when the let block yields null. That happens when the key is
            // missing or decoding failed, not only when the DataStore is null.
            Dlog.d("No data found for key: $key, returning default value: $defaultValue")
            defaultValue
        }
    } catch (e: Exception) {
        // Any exception from reading the first snapshot also falls back to defaultValue.
        Dlog.d("Exception occurred for \nkey: $key \nreturning default value: $defaultValue \nerror: ${e.message}")
        defaultValue
    }
}

/**
 * Read errors are replaced by emptyPreferences, so first() still receives a snapshot. That empty
 * snapshot decodes to null and so leads to defaultValue.
 */
private fun emptyPreferencesOnError(key: String): suspend FlowCollector<Preferences>.(Throwable) -> Unit = { exception ->
    Dlog.d("Error reading data for key: $key, error: ${exception.message}")
    emit(emptyPreferences())
}
