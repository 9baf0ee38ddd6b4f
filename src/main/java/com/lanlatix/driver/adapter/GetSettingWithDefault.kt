/*
 * Reads one settings value from the DataStore once and returns it as a SettingsModel. It is a
 * suspend function object; the scope it receives is not used. Read errors in the preferences flow
 * become empty preferences, and SettingsPreferenceFlow maps them to a model or null. A missing
 * data store, a null result or any exception thrown along the way all yield defaultValue.
 */
package com.lanlatix.driver.adapter

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import com.lanlatix.driver.app.MainApplication
import com.lanlatix.driver.data.setting.model.SettingsModel
import com.lanlatix.driver.util.DataStoreContextProvider
import com.lanlatix.driver.util.Dlog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

/**
 * Reads the settings stored under [key], falling back to [defaultValue]
 * when nothing is stored or reading fails
 */
class GetSettingWithDefault(
    private val key: String,
    private val defaultValue: SettingsModel?
) : suspend (CoroutineScope) -> SettingsModel? {
    
    override suspend fun invoke(scope: CoroutineScope): SettingsModel? {
        return try {
            val dataStore = DataStoreContextProvider.getDataStore()
            var result: SettingsModel? = null
            
            if (dataStore != null) {
                // first() takes the current snapshot and stops collecting; a read error arrives
                // here as empty preferences and so as a null result.
                result = dataStore.data
                    .catch(EmptyPreferencesOnError(key))
                    .let { it: Flow<Preferences> ->
                        SettingsPreferenceFlow(it, key)
                    }
                    .first() // Use first() to get current value immediately
                
                // The retrieval details are logged line by line under a fixed tag only when
                // MainApplication.isDebugMode() is true.
                if (MainApplication.isDebugMode()) {
                    for (line in Dlog.buildLongLogMsg(
                        arrayOf(
                            "Retrieved data for \nkey: $key, " +
                            "\nfinalResult: $result, " +
                            "\nresultType: ${result?.javaClass?.name}"
                        )
                    )) {
                        Log.d("DLVR_LOG", line)
                    }
                }
            }
            
            // An absent key and a stored value that could not be decoded are treated alike, since
            // both reach here as null.
            if (result == null) {
                Dlog.d("No data found for key: $key, returning default value: $defaultValue")
                defaultValue
            } else {
                result
            }
        } catch (e: Exception) {
            Dlog.d("Exception occurred for \nkey: $key " +
                "\nreturning default value: $defaultValue " +
                "\nerror: ${e.message}"
            )
            defaultValue
        }
    }
}
